/*
 * An immutable pair of peptide and score, where score is a boxed Double and so may be null.
 */
package unnamed;

/** A peptide rebuilt from the dynamic program's table, with the table's score. */
final class Traceback {
    final Peptide peptide;
    final Double score;

    Traceback(Peptide peptide, Double score) {
        this.peptide = peptide;
        this.score = score;
    }
}
