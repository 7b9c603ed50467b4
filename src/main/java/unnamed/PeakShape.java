/*
 * An immutable record of five integer descriptors of one peak, built only through the static
 * create factory, which hands its arguments to the private constructor unchanged.
 */
package unnamed;

/**
 * How a peak sits in its spectrum: its place in an isotope series (0 for monoisotopic), the charge
 * its isotope spacing shows (0 when none), its intensity rank, its rank against half its
 * intensity, and its rank among the peaks within 50 Da.
 */
public final class PeakShape {
    public final int series;
    public final int usage;
    public final int rank;
    public final int half;
    public final int top;

    private PeakShape(int series, int usage, int rank, int half, int top) {
        this.series = series;
        this.usage = usage;
        this.rank = rank;
        this.half = half;
        this.top = top;
    }

    /**
     * Arguments go in field order (series, usage, rank, half, top), and a swapped pair of ints
     * still compiles.
     */
    public static PeakShape create(int series, int usage, int rank, int half, int top) {
        return new PeakShape(series, usage, rank, half, top);
    }
}
