package unnamed;

/**
 * Constant names must match alg.massAnalyzer values; TOF has no preprocessor.
 */
public enum MassAnalyzerType {
	/**
	 * Ion trap.
	 */
	Trap,
	/**
	 * Fourier transform.
	 */
	FT,
	/**
	 * Time of flight.
	 */
	TOF 
}
