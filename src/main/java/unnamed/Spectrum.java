/*
 * MS2 spectrum holding precursor m/z, charge, a scan header and a peak list that the PeakList
 * calls delegate to. The constructor scans the peaks once for maxIntensity, so replacing the
 * public peaks field later leaves that value unchanged. setHeader rejects MS levels below 2.
 */
package unnamed;

import java.util.List;

/**
 * This class represents a Spectrum from MS2.
 * 
 * 
 */
public final class Spectrum implements PeakList {
	public double precursorMz;

	public int charge;
	public ScanWindow header;
	public PeakList peaks; 
	public float maxIntensity = 0.0f;

	public final boolean isEmpty() {
		return peaks == null || peaks.size() == 0;
	}

	public Spectrum(double precursorMZ, int charge, PeakList peaks) {
		this(precursorMZ, charge, peaks, null);
	}

	public Spectrum(double precursorMZ, int charge, PeakList peaks,
			ScanWindow header) {
		super();
		this.header = header;
		this.precursorMz = precursorMZ;
		this.charge = charge;
		this.peaks = peaks;
	     // maxIntensity stays 0 for null or empty peaks; otherwise it starts at the first
	     // intensity and keeps the largest, so 5, 12, 3 gives 12.
	     if (!isEmpty()) {
	            maxIntensity = peaks.getIntensity(0);
	         for (int i = 1; i < peaks.size(); i++){
	            if (peaks.getIntensity(i) > maxIntensity) maxIntensity = peaks.getIntensity(i); 
	         }
	     }
	}

	/**
	 * Copies the Peak2 list into a new ArrayPeakList.
	 */
	public static Spectrum create(double precursorMz, int charge, List peaks) {
		ArrayPeakList adjustedPeaks = ArrayPeakList.fromList(peaks);
        return new Spectrum(precursorMz, charge, adjustedPeaks);
	}

	public final void setHeader(ScanWindow header) {
		// The MS level must be at least 2.
		if (header.msLevel < 2)
			throw new RuntimeException("MS2Spectrum can't have mslevel == "
					+ header.msLevel);
		this.header = header;
	}

	public final double getPrecursorMass() {
		// Plain m/z times charge with no proton correction, so 500.0 at charge 2 gives 1000.0.
		return precursorMz * charge;
	}

	public final double getNeutralMass() {
		// Removes one proton mass per charge and then one water mass: (500.0 − proton) × 2 −
		// water. A charge of 0 gives −WATER_MASS.
		return (precursorMz - Element.proton.mass) * charge
				- ChemicalFormula.WATER_MASS;
	}

	@Override
	public final Peak2 getPeak(int i) {
		return peaks.getPeak(i);
	}

	@Override
	public final double getMz(int i) {
		return peaks.getMz(i);
	}

	@Override
	public final float getIntensity(int i) {
		return peaks.getIntensity(i);
	}

	@Override
	public final Peak2[] getPeaks() {
		return peaks.getPeaks();
	}

	@Override
	public final int size() {
		return peaks.size();
	}
}
