/*
 * Holds peaks as two parallel arrays, m/z as doubles and intensities as floats, and serves them
 * through PeakList. fromList copies a list of Peak2 into the arrays, and getPeak and getPeaks
 * build new Peak2 objects on each call instead of keeping any.
 */
package unnamed;

import java.util.List;

/**
 * Array-backed Peak list implementation.
 * 
 */
public final class ArrayPeakList implements PeakList {
	private final double[] masses;
	private final float[] intensities;

	/**
	 * The arrays are kept as passed, and intensities must be at least as long as masses, because
	 * every index check uses masses alone.
	 */
	public ArrayPeakList(double[] masses, float[] intensities){
		this.masses = masses;
		this.intensities = intensities;
	}
	
	public static ArrayPeakList fromList(List peaks) {
		double[] masses = new double[peaks.size()]; 
		float[] intensities = new float[peaks.size()]; 
        for (int i=0;i<peaks.size();i++){
        	final Peak2 p = (Peak2) peaks.get(i);
        	masses[i] = p.mz;
        	intensities[i] = p.intensity;
        }
        
		return new ArrayPeakList(masses, intensities);
	}
	@Override
	public int size() {
		// A null masses array counts as zero peaks.
		return masses != null ? masses.length : 0;
	}

	@Override
	public Peak2 getPeak(int i) {
		return new Peak2(masses[i], intensities[i]);
	}

	@Override
	public Peak2[] getPeaks() {
		Peak2[] peaks = new Peak2[masses.length];
		for (int i = 0; i < masses.length; i++) {
			peaks[i] = getPeak(i);
		}
		return peaks;
	}

	@Override
	public double getMz(int i) {
		return masses[i];
	}

	@Override
	public float getIntensity(int i) {
		return intensities[i];
	}
	
}
