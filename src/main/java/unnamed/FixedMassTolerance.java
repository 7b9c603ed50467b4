/*
 * Tolerance with one value for every mass, parsed from text that ends in a two-character unit.
 */
package unnamed;

public final class FixedMassTolerance extends ErrorTolerance {
	private final double value;

	private final String text;

	public FixedMassTolerance(String text) {
		this.text = text;
		// Drops the last two characters and trims: "0.5 Da" becomes "0.5 " and then 0.5.
		value = Double
				.parseDouble(text.substring(0, text.length() - 2).trim());
	}

	@Override
	public final double getTolerance(double mass) {
		return value;
	}

	@Override
	public final String toString() {
		// Returns the text exactly as it was given.
		return text;
	}
}
