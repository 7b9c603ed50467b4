package unnamed;

/**
 * Result of applying a {@link Filter2} to a spectrum.
 *
 * <p>Holds the filtered spectrum and corresponding per-peak shape annotations.
 */
public final class FilterResult
{
    /** The filtered spectrum. */
    public Spectrum spectrum;

    /** Shape descriptors for each peak in {@link #spectrum}, or null. */
    public PeakShape[] peaks;

    /**
     * @param spectrum filtered spectrum
     * @param peaks    corresponding shape descriptors
     */
    FilterResult(Spectrum spectrum, PeakShape[] peaks)
    {
        // The references are stored as given, without copying. When present, the shape array is
        // indexed like the spectrum's peaks. Both filters return it as null only together with an
        // empty spectrum.
        this.spectrum = spectrum;
        this.peaks = peaks;
    }
}
