/*
 * Tolerance whose subclass is picked by the suffix of its text.
 */
package unnamed;

public abstract class ErrorTolerance {
	public abstract double getTolerance(double mass);

	public static ErrorTolerance parse(String s) {
		// The suffix check is case-sensitive, and any other ending throws a RuntimeException.
		if (s.endsWith("Da"))
			return new FixedMassTolerance(s);
		else if (s.endsWith("ppm"))
			return new PpmTolerance(s);
		else
			throw new RuntimeException(
					"Unrecognized error tolerance format: " + s);
	}
}
