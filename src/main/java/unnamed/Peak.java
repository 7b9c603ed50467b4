/*
 * Pairs a peptide with its total score and, optionally, one score per residue.
 */
package unnamed;

/** A scored peptide: the total score and one score per residue. */
public final class Peak {
    public final Peptide peptide;
    public final double score;
    public final double[] scores;

    public Peak(Peptide peptide, double score, double[] scores) {
        this.peptide = peptide;
        this.score = score;
        this.scores = scores;
    }

    /** A peptide scored as a whole, with no per-residue scores. */
    public Peak(Peptide peptide, double score) {
        // An empty array stands in for per-residue scores, so this path never leaves scores null.
        this(peptide, score, new double[0]);
    }
}
