/*
 * Scores a peptide by scoring one candidate per residue with the factory's tree scorer and summing
 * the scores weighted by residue mass. A precursor term, times 50, is then added. Within tolerance
 * the term falls from 0 to exp(-0.25)−1, about −0.22. Beyond tolerance it starts near −0.55 and
 * approaches about −1.22. The total is scaled to a percentage of the spectrum's neutral mass and
 * floored at 0.
 */
package unnamed;

import java.util.List;

/** Scores peptides against a spectrum with the tree scorer of a {@link CandidateFactory}. */
public final class Scorer {
  private CandidateFactory generator;
  private PeakAnalyzer spectrum;
  private double tolerance;
  private ErrorTolerance primaryTolerance;
  private ErrorTolerance secondaryTolerance;

  private static final double penaltyOffset = Math.exp(-0.25D) - 1.0D;

  public Scorer(
      CandidateFactory generator,
      PeakAnalyzer spectrum,
      ErrorTolerance precursorError,
      ErrorTolerance primaryError,
      ErrorTolerance secondaryError) {
    this.generator = generator;
    this.spectrum = spectrum;
    // An absolute tolerance, computed once at the spectrum's precursor mass.
    tolerance = precursorError.getTolerance(spectrum.spectrum.getPrecursorMass());
    primaryTolerance = primaryError;
    secondaryTolerance = secondaryError;
  }

  /** Scores a peptide against the spectrum. */
  public final Peak score(Peptide query) {
    List candidates =
        CandidateFactory.unselectedCandidates(
            spectrum, query, primaryTolerance, secondaryTolerance);
    double[] scores = new double[query.size()];

    double totalscore = 0.0D;
    for (int i = 0; i < query.size(); i++) {
      scores[i] = generator.solver.score((Candidate) candidates.get(i));
      totalscore += scores[i] * query.getResidue(i).getMass();
    }

    double precursordiff = spectrum.neutralMass - query.getMass();
    double absdiff = Math.abs(precursordiff);
    double precursorfactor;
    if (absdiff <= tolerance) {
      precursorfactor =
          Math.exp(-(absdiff / tolerance) * (absdiff / tolerance) / 4.0D)
          - 1.0D;
    } else {
      precursorfactor =
          penaltyOffset + ((2D / (2D + Math.exp((absdiff - tolerance) / tolerance))) - 1.0D);
    }
    totalscore += 50D * precursorfactor;
    // A weighted sum of 500 against a neutral mass of 1000 gives 50.
    totalscore = 100D * totalscore / spectrum.neutralMass;
    if (totalscore < 0.0D) totalscore = 0.0D;

    return new Peak(query, totalscore, scores);
  }
}
