package unnamed;

/** A scored peptide: the total score and one score per residue. */
public final class Peak {
    public final Peptide entry;
    public final double score;
    public final double[] scores;

    public Peak(Peptide entry, double score, double[] scores) {
        this.entry = entry;
        this.score = score;
        this.scores = scores;
    }

    /** A peptide scored as a whole, with no per-residue scores. */
    public Peak(Peptide entry, double score) {
        this(entry, score, new double[0]);
    }
}
