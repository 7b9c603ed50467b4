package unnamed;

/**
 * An in-memory representation of a peak list.
 */
public interface PeakList {

	/**
	 * Returns an integer representing the number of peaks in the list.
	 * 
	 * @return number of peaks
	 */
	int size();
  
    /**
     * An accessor to the peak at a given offset.
     * 
     * @param i
     *           the offset into the peak list
     * @return an instance of Peak located at offset
     */
    Peak2 getPeak(int i);

	/**
	 * Returns the m/z value for the peak.
	 * 
	 * @param i
	 *           the offset into the peak list
	 * @return m/z value
	 */
	double getMz(int i);

	/**
	 * Returns the intensity value for the peak.
	 * 
	 * @param i
	 *           the offset into the peak list
	 * @return intensity value
	 */
	float getIntensity(int i);

    /**
     * Returns an array representation of the peak list.
     * 
     * @return an array of Peak objects
     */
    Peak2[] getPeaks();

}
