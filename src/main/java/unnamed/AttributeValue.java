/*
 * Records one matched peak together with its isotope shape and its index in the spectrum. The
 * condition classes read the shape's series, usage, rank and top fields.
 */
package unnamed;

/** A spectrum peak matched by an ion, with its shape and its index in the spectrum. */
public final class AttributeValue {
    public final Peak2 peak;
    public final PeakShape shape;
    public final int index;

    public AttributeValue(Peak2 peak, PeakShape shape, int index) {
        this.peak = peak;
        this.shape = shape;
        this.index = index;
    }

    /** True for a monoisotopic peak, the first of its isotope series. */
    public final boolean isPresent() {
        return shape.series == 0;
    }
}
