/*
 * Builds a synthetic charge 2 spectrum of AEFVEVTK, runs it through PeakFilterA and PeakAnalyzer,
 * and checks what the resulting nodes and residues report. The first test reads each per-residue
 * candidate through the Candidate conditions, with exact peaks and with peaks moved by half the
 * tolerance. The second test scores the peptide with the built-in HCD_FT weights. It compares an
 * exact precursor with a shifted one, then checks that the rescorer puts the correct sequence
 * above a swapped one.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

/** The candidate conditions and the rescorer, on nodes that PeakAnalyzer builds. */
class ScoringTest {
    /**
     * The 0.01 offset used below is half of this 0.02 Da window.
     */
    private static final ErrorTolerance TOLERANCE = ErrorTolerance.parse("0.02Da");
    private static final Peptide PEPTIDE = SyntheticSpectra.peptide("AEFVEVTK");

    /**
     * Offset moves b ions up and y ions down; precursorShift moves only the precursor m/z.
     */
    private static PeakAnalyzer analyzer(double offset, double precursorShift) {
        List peaks = new ArrayList();
        SyntheticSpectra.peaks(PEPTIDE, offset).forEach((mz, intensity) -> peaks.add(new Peak2(mz, intensity)));
        Spectrum spectrum = Spectrum.create(SyntheticSpectra.precursorMz(PEPTIDE, 2) + precursorShift, 2, peaks);
        return new PeakAnalyzer(new PeakFilterA().apply(spectrum, TOLERANCE), 40, TOLERANCE);
    }

    /**
     * The same tolerance is passed for both tolerance arguments.
     */
    private static List<Candidate> candidates(double offset) {
        return CandidateFactory.unselectedCandidates(analyzer(offset, 0), PEPTIDE, TOLERANCE, TOLERANCE);
    }

    @Test
    void conditionsReadTheResiduesAndNodesBesideEachCandidate() {
        List<Candidate> exact = candidates(0);
        Candidate first = exact.get(0), second = exact.get(1), last = exact.get(exact.size() - 1);
        // Eight residues give eight candidates, including the two ends.
        assertEquals(PEPTIDE.size(), exact.size());
        // The ends lack a node on one side: the mass bounds pass them, the ion tests fail them.
        assertTrue(Candidate.prefixMassAtMost(50).matches(first));
        assertFalse(Candidate.prefixMassAtMost(50).matches(last));
        assertTrue(Candidate.suffixMassAtMost(50).matches(last));
        assertFalse(Candidate.ionPresent(IonType.b).matches(first));
        assertTrue(Candidate.ionPresent(IonType.b).matches(second));
        assertTrue(Candidate.ionPresence(IonType.y).matches(first));
        assertTrue(Candidate.monoIon(IonType.b).matches(second));
        assertTrue(Candidate.hasAnchor().matches(second));
        assertFalse(Candidate.hasAnchor().matches(first));
        assertFalse(Candidate.empty().matches(first));
        // Every candidate inherits charge 2 from the spectrum built in analyzer.
        assertTrue(Candidate.chargeEquals(2).matches(second) && Candidate.chargeAtLeast(2).matches(last));
        assertFalse(Candidate.chargeAtLeast(3).matches(second));
        // For the second candidate, residueAt matches the preceding A and not its own E.
        assertTrue(Candidate.residuePresent(AminoAcid.E).matches(second) && Candidate.residueAt(AminoAcid.A).matches(second)
                && Candidate.residueNotAt(AminoAcid.F).matches(second));
        assertFalse(Candidate.residueAt(AminoAcid.E).matches(second) || Candidate.residueAt(AminoAcid.A).matches(first));

        // Exact peaks lie in the first error bucket; peaks half a tolerance off lie in the eighth.
        assertTrue(Candidate.prefixBucketAtMost(IonType.b, 0).matches(second) && Candidate.massShiftAtMost(IonType.b, 0).matches(second)
                && Candidate.massShiftAtLeast(IonType.b, 0).matches(second));
        // Moving the b peaks by 0.01 Da pushes them past bucket 7 but keeps them within bucket 8.
        Candidate shifted = candidates(0.01).get(1);
        assertFalse(Candidate.prefixBucketAtMost(IonType.b, 7).matches(shifted) || Candidate.massShiftAtMost(IonType.b, 7).matches(shifted));
        assertTrue(Candidate.prefixBucketAtMost(IonType.b, 8).matches(shifted) && Candidate.massShiftAtLeast(IonType.b, 7).matches(shifted));
    }

    @Test
    void rescorerRanksBestFirstAndFavoursTheExactPrecursorMass() throws IOException {
        // Loading the built-in weights may throw IOException, which the test declares.
        CandidateFactory weights = NovorLoader.loadBuiltIn("HCD_FT").candidateFactory;
        // A 0.5 Da precursor window still admits the 0.2 shift below, so only the score can tell
        // the two apart.
        ErrorTolerance precursor = ErrorTolerance.parse("0.5Da");
        Peak exact = new Scorer(weights, analyzer(0, 0), precursor, TOLERANCE, TOLERANCE).score(PEPTIDE);
        Peak offEdge = new Scorer(weights, analyzer(0, 0.2), precursor, TOLERANCE, TOLERANCE).score(PEPTIDE);
        assertTrue(exact.score > offEdge.score);
        assertEquals(PEPTIDE.size(), exact.scores.length);

        // Swapping the first two residues keeps the total mass but changes the b and y ladders.
        Peptide wrong = SyntheticSpectra.peptide("EAFVEVTK");
        List ranked = new Rescorer(new Scorer(weights, analyzer(0, 0), precursor, TOLERANCE, TOLERANCE)).rescore(List.of(wrong, PEPTIDE));
        assertEquals(PEPTIDE, ((Peak) ranked.get(0)).peptide);
        assertTrue(((Peak) ranked.get(0)).score > ((Peak) ranked.get(1)).score);
    }
}
