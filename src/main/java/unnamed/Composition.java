/*
 * Carries a spectrum's ranked peaks, of which the writer uses only the first.
 */
package unnamed;

import java.util.List;

/** The result peaks of one spectrum, best first; empty when the spectrum was skipped. */
public final class Composition {
    public final List peaks;

    public Composition(List peaks) {
        this.peaks = peaks;
    }
}
