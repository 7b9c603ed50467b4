package unnamed;

/**
 * Interface for peak filtering strategies.
 *
 * <p>A Filter2 processes a {@link Spectrum} and returns both the cleaned
 * spectrum and per-peak shape annotations.
 *
 * <p>Built-in implementations:
 * <ul>
 * <li>{@link PeakFilterA}</li>
 * <li>{@link PeakFilterB}</li>
 * </ul>
 *
 * @see FilterResult for the result container
 */
public interface Filter2
{
    /**
     * Apply this filter to a parsed spectrum.
     *
     * @param spectrum  a parsed spectrum
     * @param tolerance tolerance used for peak matching
     * @return filtered spectrum + shape annotations
     */
    FilterResult apply(Spectrum spectrum, ErrorTolerance tolerance);
}
