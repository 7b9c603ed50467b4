/*
 * Scores a list of peptides with one shared Scorer and returns the resulting Peak objects sorted
 * by ScoreComparator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Scores every candidate peptide against the spectrum and orders the results best first. */
public final class Rescorer {
    private final Scorer scorer;

    public Rescorer(Scorer scorer) {
        this.scorer = scorer;
    }

    public final List rescore(List peptides) {
        List peaks = new ArrayList();
        // Each element is cast to Peptide, so a wrong element throws ClassCastException, and an
        // empty list gives an empty result.
        for (Peptide peptide : (List<Peptide>) peptides)
            peaks.add(scorer.score(peptide));
        Collections.sort(peaks, new ScoreComparator());
        return peaks;
    }
}
