/*
 * Builds one fixed list of conditions and passes it with the models to TreeScorer.build, keeping
 * the resulting scorer in solver. The conditions test charge, masses, heights, residues, ion
 * presence, ranks, buckets and mass shifts. Separately, partition walks a peptide's cleavage sites
 * and asks the PeakAnalyzer for an IonNode at each one. It then ranks the ions that share a peak
 * by their position in IonType.ordered and builds one Candidate per residue from the nodes on
 * either side. unselectedCandidates passes an empty BitSet, so every candidate lands in the second
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Holds a tree scorer built from the conditions listed here and builds the candidates that it
 * scores for a peptide.
 */
public class CandidateFactory {

  /**
   * Package-visible so Scorer can call score on it through its factory.
   */
  TreeScorer solver;
  /**
   * Maps each IonType to its position in IonType.ordered; a lower number wins when two ions share
   * a peak in partition.
   */
  private static EnumMap ionIndex;

  static {
    ionIndex = new EnumMap(IonType.class);
    // If ordered lacked a constant, the lookups in partition would return null and unboxing would
    // throw.
    assert IonType.ordered.size() == IonType.values().length;
    for (int i = 0; i < IonType.ordered.size(); ++i)
      ionIndex.put((Enum) IonType.ordered.get(i), i);
  }

  private CandidateFactory(TreeScorer s) {
    solver = s;
  }

  public static CandidateFactory create(List models, ResidueSet residues) {
    // The candidate list is built before the scorer and passed in the order it was built.
    return new CandidateFactory(TreeScorer.build(models, buildCandidates(residues)));
  }

  /** The candidates for the scorer are defined here. */
  private static List buildCandidates(ResidueSet residues) {
    // A new list is built on each call, and its length grows with the number of residues in the
    // set.
    List candidates = new ArrayList();

    // Charge conditions

    for (int i = 1; i < 4; i++) candidates.add(Candidate.chargeEquals(i));

    // chargeEquals covers 1 to 3, and this adds thresholds 2 and 3.
    for (int i = 2; i < 4; i++) candidates.add(Candidate.chargeAtLeast(i));

    // Mass conditions

    for (int i = 1000; i <= 3000; i += 500) {
      // Thresholds 1000, 1500, 2000, 2500 and 3000, with three conditions each.
      candidates.add(Candidate.pepMassAtLeast(i));
      candidates.add(Candidate.prefixMassAtMost(i));
      candidates.add(Candidate.suffixMassAtMost(i));
    }

    // Small thresholds 50 to 250 apply only to prefix and suffix mass, not to peptide mass.
    for (int i = 50; i <= 250; i += 50) {
      candidates.add(Candidate.prefixMassAtMost(i));
      candidates.add(Candidate.suffixMassAtMost(i));
    }

    // Height conditions

    for (IonType p : IonType.values())
      for (int j = 0; j < 16; j++) candidates.add(Candidate.prefixHeightAtLeast(p, j));

    // Other conditions

    candidates.add(Candidate.hasAnchor());
    candidates.add(Candidate.empty());
    // Three conditions per residue in the set, read through an unmodifiable view.
    for (Iterator residueIter = Collections.unmodifiableList(residues.residues).iterator();
        residueIter.hasNext(); ) {
      Residue residue = (Residue) residueIter.next();
      candidates.add(Candidate.residuePresent(residue));
      candidates.add(Candidate.residueAt(residue));
      candidates.add(Candidate.residueNotAt(residue));
    }
    for (IonType p : IonType.values()) {
      candidates.add(Candidate.ionPresent(p));
      candidates.add(Candidate.ionPresence(p));
      candidates.add(Candidate.monoIon(p));
      candidates.add(Candidate.intensityBucketOf(p));
      candidates.add(Candidate.prefixBucketOf(p));
      candidates.add(Candidate.suffixBucketOf(p));
      for (IonType q : IonType.values()) {
        // All ordered pairs are used, including p equal to q, which gives 81 pairs for each of the
        // two kinds.
        candidates.add(Candidate.ionPairOrdered(p, q));
        candidates.add(Candidate.ionPairAdjacent(p, q));
      }
      for (int j = 0; j <= 2; j++) {
        candidates.add(Candidate.rankAtMost(p, j));
        candidates.add(Candidate.localRankAtMost(p, j));
      }
      // Values 1 to 15; baseAtLeast with 0 would always hold, so it is not used.
      for (int j = 1; j < 16; j++) {
        candidates.add(Candidate.baseAtLeast(p, j));
        candidates.add(Candidate.chargeIs(p, j));
      }
      for (int j = 0; j < 8; j++) {
        candidates.add(Candidate.prefixRankAtMost(p, j));
        candidates.add(Candidate.prefixLocalRankAtMost(p, j));
        candidates.add(Candidate.suffixRankAtMost(p, j));
        candidates.add(Candidate.suffixLocalRankAtMost(p, j));
      }
      for (int j = 0; j < 15; j++) {
        candidates.add(Candidate.prefixBucketAtMost(p, j));
        candidates.add(Candidate.suffixBucketAtMost(p, j));
        candidates.add(Candidate.ionChargeIs(p, j));
      }
    }
    // Only four ion types, with shifts from -7 to 7, so this loop adds 4 × 15 × 2 = 120
    // conditions.
    for (IonType k : EnumSet.of(IonType.y, IonType.b, IonType.y2, IonType.b2))
      for (int j = -7; j <= 7; j++) {
        candidates.add(Candidate.massShiftAtLeast(k, j));
        candidates.add(Candidate.massShiftAtMost(k, j));
      }
    return candidates;
  }

  /**
   * Returns a two-element list of retained then deleted candidates; residue i is retained only
   * when bit i of keptResidues is set.
   */
  private static List partition(
      PeakAnalyzer spectrum,
      BitSet keptResidues,
      Peptide query,
      ErrorTolerance primary,
      ErrorTolerance secondary) {
    double totalmass = query.getMass();
    List retained = new ArrayList();
    List deleted = new ArrayList();

    // One node per cleavage site, with null at both ends.
    List nodes = new ArrayList();
    // With null at each end, nodes has size()+1 entries and residue i sits between nodes i and
    // i+1; three residues give [null, n1, n2, null].
    nodes.add(null);
    double prefixmass = 0D;
    for (int i = 0; i < query.size() - 1; i++) {
      double resmass = query.getResidue(i).getMass();
      prefixmass += resmass;
      // Each node gets the prefix mass through residue i and the complementary suffix mass.
      nodes.add(spectrum.createResult(prefixmass, totalmass - prefixmass, null));
    }
    nodes.add(null);

    // Assign two-highest ranked ions to each peak
    IonType ions1[] = new IonType[spectrum.spectrum.size()];
    // Indexed by peak position in the spectrum; ions1 holds the highest-priority ion on a peak and
    // ions2 the next one, across all nodes.
    IonType ions2[] = new IonType[spectrum.spectrum.size()];
    for (int i = 0; i < nodes.size(); ++i) {
      IonNode node = (IonNode) nodes.get(i);
      if (node == null) continue;
      for (Iterator iterator = node.ionInfos.keySet().iterator(); iterator.hasNext(); ) {
        IonType ion = (IonType) iterator.next();
        AttributeValue ionInfo = (AttributeValue) node.ionInfos.get(ion);
        int peakIndex = ionInfo.index;
        IonType current = ions1[peakIndex];
        if (current == null) {
          ions1[peakIndex] = ion;
          continue;
        }
        IonType second;
        // Skips an ion when the peak already has a second ion of equal or higher priority, so only
        // the top two are kept.
        if ((second = ions2[peakIndex]) != null
            && ((Integer) ionIndex.get(second)).intValue()
                <= ((Integer) ionIndex.get(ion)).intValue()) continue;
        assert ion != current;
        // Example with y=0, b=1, y2=2: b arrives first and fills ions1; y then ranks above b, so b
        // drops to ions2; y2 ranks below b and is skipped.
        if (((Integer) ionIndex.get(ion)).intValue() < ((Integer) ionIndex.get(current)).intValue()) {
          ions2[peakIndex] = current;
          ions1[peakIndex] = ion;
        } else ions2[peakIndex] = ion;
      }
    }

    // For each ion of a node whose peak has two ranked ions, record the other of the two.
    for (int i = 0; i < nodes.size(); ++i) {
      IonNode node = (IonNode) nodes.get(i);
      if (node == null) continue;
      // Ions whose peak has only one ranked ion get no entry; an ion that is not among the top two
      // maps to ions1.
      EnumMap bestIons = new EnumMap(IonType.class);
      for (Iterator iterator = node.ionInfos.keySet().iterator(); iterator.hasNext(); ) {
        IonType ion = (IonType) iterator.next();
        AttributeValue ionInfo = (AttributeValue) node.ionInfos.get(ion);
        int peakIndex = ionInfo.index;
        IonType new_;
        if ((new_ = ions2[peakIndex]) == null) continue;
        IonType current;
        if ((current = ions1[peakIndex]) == ion) bestIons.put(ion, new_);
        else bestIons.put(ion, current);
      }
      node.bestIons = bestIons;
    }

    // Build one candidate per residue, split by keptResidues.
    for (int i = 0; i < query.size(); i++) {
      IonNode prefix = (IonNode) nodes.get(i);
      IonNode suffix = (IonNode) nodes.get(i + 1);
      Residue prevres = i == 0 ? null : query.getResidue(i - 1);
      Residue residue = query.getResidue(i);
      // prevres is null for the first residue and nextres is null for the last one.
      Residue nextres = i == query.size() - 1 ? null : query.getResidue(i + 1);
      Candidate cand = new Candidate(prefix, suffix, prevres, residue, nextres, primary, secondary);
      if (keptResidues.get(i)) retained.add(cand);
      else deleted.add(cand);
    }
    return Arrays.asList(new List[] {retained, deleted});
  }

  /**
   * Build the set of candidates to score for a given query peptide.
   *
   * @param spectrum The spectrum to score this candidate to.
   * @param query The peptide to score.
   * @param primary First pass tolerance model.
   * @param secondary Second pass tolerance model.
   */
  public static List unselectedCandidates(
      PeakAnalyzer spectrum, Peptide query, ErrorTolerance primary, ErrorTolerance secondary) {
    // All bits are clear, so the list at index 1 holds query.size() candidates in residue order,
    // and Scorer indexes it by residue.
    return (List)
        partition(spectrum, new BitSet(query.size()), query, primary, secondary).get(1);
  }
}
