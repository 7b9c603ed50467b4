/*
 * Sequences a peptide from a spectrum's peak list in two stages over mass bins. initIndex maps
 * every bin up to the precursor to its nearest peak within tolerance and scores each peak once.
 * computeBest fills a table of the best path score reaching each bin through N-terminal, middle
 * and C-terminal residue offsets. It then uses that table to steer a beam that grows suffixes from
 * the C-terminus until an N-terminal residue closes them, and falls back to a traceback of the
 * table when the beam closes nothing. suggestPaths reruns computeBest with the bin-to-peak index
 * temporarily masked, so that field must be swapped and then restored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

/**
 * De novo peptide sequencing: a dynamic program over mass bins gives the best
 * score per bin, and a bounded beam search then extends hypotheses from the
 * C-terminus towards the N-terminus.
 */
public class DenovoSearch {
    private int beamWidth;
    private PeakAnalyzer spectrum;

    private double binScale;
    private double binTolerance;
    private double massOffset;

    private ModificationGroups residueGroups;
    private FragmentSiteModel scorer;
    /**
     * Residue masses converted to bins for each position group, used by the table and by
     * traceback. The Min and Max values bound where N-terminal and middle steps may start and end.
     */
    private int[] nTermOffsets;
    private double nTermMinMass;
    private double nTermMaxMass;
    private int nTermMinBin;
    private int nTermMaxBin;
    private int[] middleOffsets;
    private int middleMinBin;
    private int[] cTermOffsets;
    private List peaks;
    /**
     * Maps each bin to the index of its nearest peak, or to -1 when there is none. suggestPaths
     * replaces it temporarily, and scoreAt reads whichever array is current.
     */
    private int[] peakIndexByBin;
    private float[] peakScores;
    /**
     *
     * construct the object and initialize the index.
     */
    public DenovoSearch(FragmentSiteModel scorer, PeakAnalyzer spectrum,
            int scale, int beamWidth, ModificationGroups residueGroups,
            ErrorTolerance tolerance) {
        this.scorer = scorer;
        this.spectrum = spectrum;
        // Bin width comes from the caller's scale times a fixed constant. toBin rounds with it
        // while toBinOffsets truncates, so a residue offset can sit one bin short of the rounded
        // span. This is why the table and traceback also try the bin k - 1.
        this.binScale = scale * 0.99954927;
        this.beamWidth = beamWidth;
        this.binTolerance = spectrum.scale;
        // The precursor mass tolerance. In bins it widens the zero-mass start region and the
        // region where a path may end.
        this.massOffset = tolerance.getTolerance(spectrum.neutralMass);
        this.residueGroups = residueGroups;
        initIndex();
    }

    /* score of the peak mapped to a bin, or of an empty ion when there is none */
    private float scoreAt(int bin) {
        // Bins without a peak still add the scorer's value for an empty ion, so every bin on a
        // path contributes a score, not just matched ones.
        int idx = this.peakIndexByBin[bin];
        if (idx < 0)
            return (float) scorer.getSiteProbability(IonNode.empty());
        else
            return this.peakScores[idx];
    }

    private int toBin(double mass) {
        return (int) Math.round(mass * binScale);
    }

    private void initIndex() {
        peaks = spectrum.candidates;
        // The index runs past the precursor by the tolerance, so lookups up to toBin(neutralMass +
        // massOffset) stay in range.
        int precursorBin = toBin(spectrum.neutralMass + massOffset) + 1;
        peakIndexByBin = new int[precursorBin];

        // Peaks must be sorted by ascending mass, because j only moves forward across bins. In one
        // pass it finds, for each bin, the first peak at or above that bin's mass.
        for (int i = 0, j = 0; i < precursorBin; i++) {
            double presentMass = i / binScale;
            while (j < peaks.size())
                if (((ModificationParser) peaks.get(j)).mass < presentMass)
                    j++;
                else
                    break;
            // Picks the nearer of peaks j - 1 and j, and j wins on equal distance. Example: peaks
            // at 0 and 97.05 with a bin mass of 97.0 give j = 1 and distances 0.05 and 97.0, so
            // the index is 1.
            int idx = j == 0 ? 0 /* j=0 j=peaks.size() j>0,nonfinal */
                    : j == peaks.size() 
                            || ((ModificationParser) peaks.get(j)).mass 
                                    - presentMass > presentMass 
                                            - ((ModificationParser) peaks
                                            .get(j - 1)).mass ? j - 1 : j;
            // If the nearest peak is farther than binTolerance, the bin is left at -1, which
            // scoreAt reads as an empty ion.
            if (Math.abs(((ModificationParser) peaks.get(idx)).mass 
                    - presentMass) <= binTolerance)
                peakIndexByBin[i] = idx;
            else
                peakIndexByBin[i] = -1;
        }

        this.nTermOffsets = toBinOffsets(residueGroups
                .getGroup(ProteinPosition.pepNterm));
        // After this block, nTermMaxBin holds the largest N-terminal offset and nTermMinBin the
        // smallest one.
        nTermMaxBin = this.nTermOffsets[0];
        for (int i = 1; i < nTermOffsets.length; i++)
            if (nTermMaxBin < nTermOffsets[i])
                nTermMaxBin = nTermOffsets[i];
        nTermMinBin = minOf(nTermOffsets);

        middleOffsets = toBinOffsets(residueGroups
                .getGroup(ProteinPosition.middle));
        middleMinBin = minOf(middleOffsets);
        cTermOffsets = toBinOffsets(residueGroups
                .getGroup(ProteinPosition.pepCterm));

        // Unlike the bin offsets, these bounds are exact masses. The beam stage compares remaining
        // masses against them.
        nTermMinMass = Double.POSITIVE_INFINITY;
        nTermMaxMass = Double.NEGATIVE_INFINITY;
        for (Iterator iterator = 
                Collections.unmodifiableList(residueGroups.getGroup(
                        ProteinPosition.pepNterm).residues).iterator(); iterator
                .hasNext();) {
            Residue r = (Residue) iterator.next();
            if (r.getMass() > nTermMaxMass)
                nTermMaxMass = r.getMass();
            if (r.getMass() < nTermMinMass)
                nTermMinMass = r.getMass();
        }

        double precursorMass = spectrum.neutralMass;
        peakScores = new float[peaks.size()];
        // The peak list must start with a zero-mass peak and end with one at the precursor mass.
        // Both endpoints get score 0, and every other peak is scored from its prefix mass, its
        // complementary mass and its ion type.
        assert (((ModificationParser) peaks.get(0)).mass == 0.0);
        assert (((ModificationParser) peaks.get(peaks.size() - 1)).mass == precursorMass);
        peakScores[0] = 0.0f;
        peakScores[peaks.size() - 1] = 0.0f;
        for (int i = 1; i < peaks.size() - 1; ++i) {
            ModificationParser p = (ModificationParser) peaks.get(i);
            IonNode ion = spectrum.createResult(p.mass, precursorMass - p.mass,
                    p.ionType);
            peakScores[i] = (float) scorer.getSiteProbability(ion);
        }
    }

    private int[] toBinOffsets(ResidueSet group) {
        int[] array = new int[group.size()];
        for (int i = 0; i < group.size(); i++)
            array[i] = (int) (group.getResidue(i).getMass() * binScale);
        return array;
    }

    /**
     * Reads offsets[0], so each residue group must be non-empty.
     */
    private static int minOf(int[] offsets) {
        int min = offsets[0];
        for (int i = 1; i < offsets.length; i++)
            if (min > offsets[i])
                min = offsets[i];
        return min;
    }

    /**
     *
     * @return the best results, followed by results recomputed with the
     *         paired peaks masked out.
     */
    public final List suggestPaths() {
        List result = new ArrayList();
        WeightedItems best = computeBest();
        result.add(best);
        if (best.size() == 0)
            return result;
        // Only the first entry of the best list is used to find the peaks its prefix masses land
        // on.
        List residues = ((Peptide) best.first()).residues;
        double presentMass = 0;
        double precursorMass = spectrum.neutralMass;
        List[] pairs = new List[spectrum.spectrum.size()];
        EnumSet univ = EnumSet.of(IonType.y, IonType.y2, IonType.b, IonType.b2);
        // Walks the prefix masses of the top peptide, skipping the last residue so the full mass
        // is never visited. Peaks matched as y, y2, b or b2 are grouped by the spectrum peak index
        // the ion map reports.
        for (int i = 0; i < residues.size() - 1; i++) {
            presentMass += ((Residue) residues.get(i)).getMass();
            int idx = peakIndexByBin[toBin(presentMass)];
            if (idx >= 0) {
                ModificationParser p = (ModificationParser) peaks.get(idx);
                // Merges N-terminal ion indices at the prefix mass with C-terminal ones at the
                // complementary mass, giving for each ion type the spectrum peak index c that this
                // peak would explain.
                EnumMap map = spectrum.computeForKinds(IonType.nTerminal, p.mass);
                map.putAll(spectrum.computeForKinds(IonType.cTerminal, precursorMass
                        - p.mass));
                for (Iterator iter = univ.iterator(); iter.hasNext();) {
                    IonType t = (IonType) iter.next();
                    Integer c = (Integer) map.get(t);
                    // pairs[c] collects every peak attributed to spectrum peak c. The same idx is
                    // added more than once if it matches c under several ion types.
                    if (c != null) {
                        if (pairs[c.intValue()] == null)
                            pairs[c.intValue()] = new ArrayList();
                        pairs[c.intValue()].add(Integer.valueOf(idx));
                    }
                }
            }
        }

        double mid = (precursorMass + ChemicalFormula.WATER_MASS) / 2;
        List lowerPeaks = new ArrayList();
        List upperPeaks = new ArrayList();
        // Only spectrum peaks claimed two or more times count. The peaks claiming them are split
        // at mid, which is half of the precursor mass plus the water mass.
        for (int i = 0; i < pairs.length; i++) {
            if (pairs[i] == null)
                continue;
            if (pairs[i].size() < 2)
                continue;

            for (Iterator iter = pairs[i].iterator(); iter.hasNext();) {
                Integer integer = (Integer) iter.next();
                ModificationParser p = (ModificationParser) peaks
                        .get(integer.intValue());
                if (p.mass < mid) {
                    lowerPeaks.add(p);
                } else {
                    upperPeaks.add(p);
                }
            }
        }

        // bins keeps the original index. Each masked run starts from a fresh copy, so the lower
        // and upper masks are tried separately, never together. The field is restored before
        // returning because scoreAt, and so computeBest, read it.
        int[] bins = peakIndexByBin;
        // Example: binTolerance 0.5 and massOffset 0.02 give delta 3.52, so a peak at 400.0 clears
        // bins from toBin(396.48) up to, but not including, toBin(403.52).
        double delta = 3 + binTolerance + massOffset;
        if (!lowerPeaks.isEmpty()) {
            peakIndexByBin = Arrays.copyOf(bins, bins.length);
            for (Iterator iter = lowerPeaks.iterator(); iter.hasNext();) {
                ModificationParser p = (ModificationParser) iter.next();
                int minBin = Math.max(0, toBin(p.mass - delta));
                int maxBin = Math.min(peakIndexByBin.length, toBin(p.mass
                        + delta));
                for (int i = minBin; i < maxBin; i++)
                    peakIndexByBin[i] = -1;
            }
            WeightedItems newBest = computeBest();
            result.add(newBest);
        }
        if (!upperPeaks.isEmpty()) {
            peakIndexByBin = Arrays.copyOf(bins, bins.length);
            for (Iterator iter = upperPeaks.iterator(); iter.hasNext();) {
                ModificationParser p = (ModificationParser) iter.next();
                int minBin = Math.max(0, toBin(p.mass - delta));
                int maxBin = Math.min(peakIndexByBin.length, toBin(p.mass
                        + delta));
                for (int i = minBin; i < maxBin; i++)
                    peakIndexByBin[i] = -1;
            }
            WeightedItems newBest = computeBest();
            result.add(newBest);
        }

        peakIndexByBin = bins;
        return result;
    }

    private static double[] massesOf(List residues) {
        double[] cMasses = new double[residues.size()];
        for (int i = 0; i < residues.size(); i++)
            cMasses[i] = ((Residue) residues.get(i)).getMass();
        return cMasses;
    }

    /**
     * Rebuilds one peptide from the filled table by walking back from the precursor bin. At each
     * step it picks the residue whose predecessor bin, k or k - 1, scores highest. Residues are
     * pushed C-terminal first, so popping the stack yields them in N-to-C order.
     */
    private Traceback traceback(float[] maxArray) {
        int maxi = toBin(spectrum.neutralMass);
        float maxscore = maxArray[maxi];
        if (maxscore == Float.NEGATIVE_INFINITY)
            return null;
        int massOffsetBin = toBin(massOffset);

        Stack stack = new Stack();

        Residue maxresidue = null;
        float maxValue = Float.NEGATIVE_INFINITY;
        int bestk = 0;
        float c = scoreAt(maxi);
        for (int i = 0; i < cTermOffsets.length; i++) {
            int k = maxi - cTermOffsets[i];
            // k may fall up to massOffsetBin below zero. Such bins count as score 0, matching the
            // start region the table seeds.
            if (k >= -massOffsetBin) {
                float rawScore = k >= 0 ? maxArray[k] : 0;
                float scoreK = rawScore + c;
                float rawScore1 = k - 1 >= 0 ? maxArray[k - 1] + c : (k - 1 >= -massOffsetBin ? c
                        : Float.NEGATIVE_INFINITY);
                float l = Math.max(scoreK, rawScore1);
                if (l > maxValue) {
                    maxValue = l;
                    maxresidue = residueGroups.getGroup(ProteinPosition.pepCterm)
                            .getResidue(i);
                    if (scoreK > rawScore1) {
                        bestk = k;
                    } else if (rawScore1 > scoreK) {
                        bestk = k - 1;
                    } else {
                        // On an exact tie between k and k - 1, the parity of a hash of the values
                        // involved picks one, so the same inputs always give the same choice.
                        bestk = k - Math.abs(new Double(maxi * scoreK
                                * rawScore1 * maxValue * c).hashCode()) % 2;
                    }
                }
            }
        }
        assert maxresidue != null;
        stack.push(maxresidue);

        int i = bestk;
        // The walk stops once it reaches the zero-mass start region.
        while (i > massOffsetBin) {
            Residue middleResidue = null;
            maxValue = Float.NEGATIVE_INFINITY;
            bestk = 0;
            c = scoreAt(i);
            for (int j = 0; j < middleOffsets.length; j++) {
                int k = i - middleOffsets[j];
                // A middle residue must leave room for at least the smallest N-terminal residue,
                // within tolerance.
                if (k >= nTermMinBin - massOffsetBin) {
                    float rawScore = k >= 0 ? maxArray[k] : 0;
                    float scoreK = rawScore + c;
                    float rawScore1 = k - 1 >= 0 ? maxArray[k - 1] + c : (k - 1 >= -massOffsetBin ? c
                            : Float.NEGATIVE_INFINITY);
                    float l = Math.max(scoreK, rawScore1);
                    if (l > maxValue) {
                        maxValue = l;
                        middleResidue = residueGroups.getGroup(
                                ProteinPosition.middle).getResidue(j);
                        if (scoreK > rawScore1) {
                            bestk = k;
                        } else if (rawScore1 > scoreK) {
                            bestk = k - 1;
                        } else {
                            bestk = k - Math.abs(new Double(i * scoreK
                                    * rawScore1 * maxValue * c).hashCode()) % 2;
                        }
                    }
                }
            }

            // N-terminal residues are tried only near the start, and only when they bring the walk
            // to within tolerance of zero. They can outscore a middle residue for the same step.
            if (i <= nTermMaxBin + massOffsetBin + 1)
                for (int j = 0; j < nTermOffsets.length; j++) {
                    int k = i - nTermOffsets[j];
                    if (k <= massOffsetBin + 1 && k >= -massOffsetBin) {
                        float rawScore = k >= 0 ? maxArray[k] : 0;
                        float scoreK = rawScore + c;
                        float rawScore1 = k - 1 >= 0 ? maxArray[k - 1] + c
                                : (k - 1 >= -massOffsetBin ? c : Float.NEGATIVE_INFINITY);
                        float l = Math.max(scoreK, rawScore1);
                        if (l > maxValue) {
                            maxValue = l;
                            middleResidue = residueGroups.getGroup(
                                    ProteinPosition.pepNterm).getResidue(j);
                            if (scoreK > rawScore1) {
                                bestk = k;
                            } else if (rawScore1 > scoreK) {
                                bestk = k - 1;
                            } else {
                                bestk = k - Math.abs(new Double(i * scoreK
                                        * rawScore1 * maxValue * c).hashCode()) % 2;
                            }
                        }
                    }
                }
            assert middleResidue != null;
            stack.push(middleResidue);
            i = bestk;
        }
        List result = new ArrayList();
        while (!stack.isEmpty())
            result.add(stack.pop());
        return new Traceback(new Peptide(result), (double) maxscore);
    }

    private WeightedItems computeBest() {
        // Fills maxArray so that each bin holds the best total score of a residue path that starts
        // at mass zero and ends there, then runs the beam. precursorBin1 splits the bins reached
        // by middle residues from the last ones, which only C-terminal residues reach.
        double precursorMass = spectrum.neutralMass;
        int precursorBin = toBin(precursorMass);
        int massOffsetBin = toBin(massOffset);

        float[] maxArray = new float[precursorBin + 1];
        // Bins 0 to massOffsetBin are valid starts with score 0, and all other bins start
        // unreachable.
        Arrays.fill(maxArray, 0, massOffsetBin + 1, 0.0f);
        Arrays.fill(maxArray, massOffsetBin + 1, maxArray.length,
                Float.NEGATIVE_INFINITY);

        int precursorBin1 = toBin(precursorMass - binTolerance) - 1;
        float c=Float.NEGATIVE_INFINITY, l=Float.NEGATIVE_INFINITY, m=Float.NEGATIVE_INFINITY, n=Float.NEGATIVE_INFINITY;

        /* deal with boundary conditions */
        for (int n0 : nTermOffsets) {
            // Seeds the first residue: each bin from n0 - massOffsetBin to n0 + massOffsetBin + 1
            // takes at least its own bin score. Example: n0 56 with massOffsetBin 0 seeds bins 56
            // and 57.
            int i = n0 - massOffsetBin;
            for (int end = n0 + massOffsetBin; i <= end + 1; i++)
                if (i < precursorBin1) {
                    c = scoreAt(i);
                    if (c > maxArray[i])
                        maxArray[i] = c;
                }
        }

        int i = middleMinBin + nTermMinBin - massOffsetBin;
        for (; i < precursorBin1; i++) {
            l = Float.NEGATIVE_INFINITY;
            for (int j = 0; j < middleOffsets.length; j++) {
                int k = i - middleOffsets[j];
                // Skipping k at or below massOffsetBin + 1 stops a middle residue from starting at
                // zero mass, so a path must open with an N-terminal residue. It also keeps k from
                // going negative.
                if (k <= massOffsetBin + 1) continue;
                if (maxArray[k] > l)
                    l = maxArray[k];
            }
            // m holds l from bin i - 1, which is the best over predecessors one bin lower, so a
            // residue may span one bin more than its truncated offset. Example: l 5 and m 6 give 6
            // plus scoreAt(i).
            c = (l >= m ? l : m) + scoreAt(i);
            if (c > maxArray[i])
                maxArray[i] = c;
            m = l;
        }

        for (i = precursorBin1; i < maxArray.length; i++) {
            n = Float.NEGATIVE_INFINITY;
            // From precursorBin1 on, only C-terminal residues close the path, and each bin is
            // overwritten rather than maxed. A predecessor just below zero, within tolerance,
            // counts as 0, which allows a one-residue path.
            for (int j = 0; j < cTermOffsets.length; j++) {
                int k = i - cTermOffsets[j];
                if (k >= 0) {
                    float rawScore = maxArray[k];
                    if (rawScore > n)
                        n = rawScore;
                } else if (k >= -massOffsetBin)
                    n = n >= 0 ? n : 0;
            }
            if (n >= m)
                maxArray[i] = n + scoreAt(i);
            else
                maxArray[i] = m + scoreAt(i);
            m = n;
        }

        WeightedItems result = new WeightedItems();
        int precursorMassIdx = toBin(precursorMass);
        // An unreachable precursor bin ends the search with an empty list, before both the beam
        // and the traceback.
        if (maxArray[precursorMassIdx] == Float.NEGATIVE_INFINITY)
            return result;
        BoundedBeam beam = new BoundedBeam(beamWidth, precursorMass
                + massOffset);
        // startItem has no residue and mass 0 and carries the table's best total score. Each
        // hypothesis chain ends at it.
        ScoredHypothesis startItem = new ScoredHypothesis();
        startItem.score = maxArray[precursorMassIdx];

        {
            float maxOffset = Float.NEGATIVE_INFINITY;
            for (int j = 0; j < cTermOffsets.length; ++j) {
                int k = toBin(precursorMass 
                        - residueGroups.getGroup(
                                ProteinPosition.pepCterm).getResidue(j).getMass());
                if (maxArray[k] > maxOffset)
                    maxOffset = maxArray[k];
            }
            if (maxOffset != Float.NEGATIVE_INFINITY) {
                for (Iterator iter = Collections.unmodifiableList(
                        residueGroups.getGroup(ProteinPosition.pepCterm).residues).iterator(); 
                        iter.hasNext();) {
                    Residue r = (Residue) iter.next();
                    int idx = toBin(precursorMass - r.getMass());
                    if (maxArray[idx] > Float.NEGATIVE_INFINITY) {
                        ScoredHypothesis wrapper = 
                                new ScoredHypothesis(r, startItem);
                        // A child's score is its parent's score minus the best continuation plus
                        // its own continuation. The best choice keeps the full score and the
                        // others drop by their gap. Example: a total of 12.0 with continuations
                        // 10.0 and 8.5 gives 12.0 and 10.5.
                        wrapper.score = startItem.score - maxOffset
                                + maxArray[idx];
                        beam.offer(wrapper);
                    }
                }
                List nHyps = new ArrayList();
                ScoredHypothesis bestFull = null;
                List nTerminalResidues = Collections.unmodifiableList(
                        residueGroups.getGroup(
                                ProteinPosition.pepNterm).residues);
                double[] nMasses = massesOf(nTerminalResidues);
                List middleResidues = Collections.unmodifiableList(
                        residueGroups.getGroup(
                                ProteinPosition.middle).residues);
                double[] mMasses = massesOf(middleResidues);
                // pollBest yields the lightest suffix first. The loop ends when the beam is empty
                // or the polled suffix weighs under 10.0, and whatever remains in the beam is
                // dropped.
                for (ScoredHypothesis wrapper = beam.pollBest(); wrapper != null 
                        && wrapper.mass >= 10.0; wrapper = beam.pollBest()) {
                    // The first pass finds the best continuation, max. The second pass builds the
                    // children, scoring each relative to it.
                    float max = Float.NEGATIVE_INFINITY;
                    double targetMass = precursorMass - wrapper.mass;
                    // A middle residue is tried only if the remainder after it can still hold the
                    // lightest N-terminal residue, within tolerance.
                    if (targetMass >= nTermMinMass - massOffset)
                        for (int j = 0; j < middleOffsets.length; ++j) {
                            double targetMass1 = targetMass - mMasses[j];
                            if (targetMass1 >= nTermMinMass - massOffset) {
                                int idx = toBin(targetMass1);
                                if (maxArray[idx] > max)
                                    max = maxArray[idx];
                            }
                        }
                    // An N-terminal residue must use up the rest of the mass to within massOffset.
                    // A remainder just below zero reads as score 0.
                    if (targetMass <= nTermMaxMass + massOffset)
                        for (int j = 0; j < nTermOffsets.length; ++j) {
                            double targetMass1 = targetMass - nMasses[j];
                            if (Math.abs(targetMass1) <= massOffset) {
                                int idx = toBin(targetMass1);
                                float value = (idx < 0) ? 0 : maxArray[idx];
                                if (value > max)
                                    max = value;
                            }
                        }
                    if (max != Float.NEGATIVE_INFINITY) {
                        if (targetMass >= nTermMinMass - massOffset)
                            for (int j = 0; j < middleOffsets.length; ++j) {
                                double targetMass1 = targetMass - mMasses[j];
                                if (targetMass1 >= nTermMinMass - massOffset) {
                                    int idx = toBin(targetMass1);
                                    if (maxArray[idx] > Float.NEGATIVE_INFINITY) {
                                        ScoredHypothesis wrapper1 = 
                                            new ScoredHypothesis(
                                                    (Residue) middleResidues.get(j), 
                                                    wrapper);
                                        wrapper1.score = wrapper.score - max
                                                + maxArray[idx];
                                        beam.offer(wrapper1);
                                    }
                                }
                            }
                        if (targetMass <= nTermMaxMass + massOffset)
                            for (int j = 0; j < nTermOffsets.length; ++j) {
                                double targetMass1 = targetMass - nMasses[j];
                                if (Math.abs(targetMass1) <= massOffset) {
                                    int idx = toBin(targetMass1);
                                    float value = (idx < 0) 
                                            ? 0 : maxArray[idx];
                                    if (value > Float.NEGATIVE_INFINITY) {
                                        ScoredHypothesis wrapper1 = 
                                            new ScoredHypothesis((Residue) nTerminalResidues.get(j),
                                                    wrapper);
                                        wrapper1.score = wrapper.score - max
                                                + value;
                                        // Completed peptides leave the beam and go to nHyps. Only
                                        // middle extensions are offered back to the beam.
                                        nHyps.add(wrapper1);
                                        if (bestFull == null
                                                || wrapper1.score > bestFull.score)
                                            bestFull = wrapper1;
                                    }
                                }
                            }
                    }
                }
                // Results are added best first. toIonList walks from the N-terminal residue back
                // to startItem, so each list runs from the N-terminus to the C-terminus.
                Collections.sort(nHyps, new ScoreDescComparator());
                assert bestFull == null || bestFull.score == ((ScoredHypothesis)nHyps.get(0)).score;

                for (Iterator iterator = nHyps.iterator(); iterator.hasNext();) {
                    ScoredHypothesis wrap = (ScoredHypothesis) iterator.next();
                    result.add(new Peptide(wrap.toIonList()), wrap.score);
                }
            }
        }
        // If the beam completed nothing, the single traceback path through the table is returned
        // instead.
        if (result.size() == 0) {
            WeightedItems result1 = new WeightedItems();
            Traceback t = traceback(maxArray);
            if (t != null)
                result1.add(t.peptide, t.score);
            return result1;
        }
        return result;
    }

}
