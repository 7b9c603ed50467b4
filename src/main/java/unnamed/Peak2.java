/*
 * Immutable pair of one peak's m/z and intensity.
 */
package unnamed;

public final class Peak2 {
	public final double mz;
	public final float intensity;

	public Peak2(double mz, float intensity) {
		this.mz = mz;
		this.intensity = intensity;
	}
}
