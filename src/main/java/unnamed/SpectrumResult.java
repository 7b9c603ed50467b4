/*
 * Pairs a spectrum with its computed Composition, passed from a worker's Future to the writer.
 */
package unnamed;

public final class SpectrumResult{
	Spectrum spectrum;
    Composition result;
    
	public SpectrumResult(Spectrum spectrum,Composition result){
		this.spectrum=spectrum;
		this.result=result;
	}

}
