/*
 * An immutable bundle that hands one spectrum and both tolerances to a worker as a single unit.
 * Its package-private fields are read only from within this package.
 */
package unnamed;

/** One spectrum to sequence, with the run's tolerances. */
public final class SpectrumTask {
    final Spectrum spectrum;
    final ErrorTolerance precursorTolerance;
    final ErrorTolerance fragmentTolerance;

    public SpectrumTask(Spectrum spectrum, ErrorTolerance precursorTolerance, ErrorTolerance fragmentTolerance) {
        this.spectrum = spectrum;
        this.precursorTolerance = precursorTolerance;
        this.fragmentTolerance = fragmentTolerance;
    }
}
