/*
 * Keeps a bounded set of scored hypotheses with at most one per mass bin, where a bin is the mass
 * times 1000, rounded. byBin, occupied and ordered must hold the same entries: byBin maps each bin
 * to its hypothesis, occupied marks those bins, and ordered sorts them by score so that its first
 * entry is the weakest. worstScore caches that first score after each change. offer admits, evicts
 * or replaces entries, and pollBest removes them for expansion.
 */
package unnamed;

import java.util.BitSet;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Holds at most a fixed number of hypotheses, one per mass bin, and evicts
 * the lowest-scoring one when full.
 */
class BoundedBeam {
    private int capacity;

    /* hypotheses keyed by mass bin */
    private TreeMap byBin;
    private BitSet occupied;

    // hypotheses ordered by score, lowest first
    private TreeSet ordered;

    /* lowest score held, or negative infinity when empty */
    private float worstScore;

    public BoundedBeam(int capacity, double maxMass) {
        this.capacity = capacity;
        this.byBin = new TreeMap();
        this.occupied = new BitSet(binOf(maxMass) + 1);
        this.worstScore = Float.NEGATIVE_INFINITY;
        this.ordered = new TreeSet(new HypothesisComparator());
    }

    /**
     * Takes the entry with the smallest bin key, which is the lightest hypothesis, out of all
     * three structures. It returns null when the beam is empty.
     */
    final ScoredHypothesis pollBest() {
        if (byBin.isEmpty())
            return null;
        else {
            ScoredHypothesis best = (ScoredHypothesis)
                    byBin.pollFirstEntry().getValue();
            ordered.remove(best);
            occupied.set(binOf(best.mass), false);
            if (ordered.isEmpty())
                worstScore = Float.NEGATIVE_INFINITY;
            else
                worstScore = ((ScoredHypothesis)
                        ordered.first()).score;
            return best;
        }
    }

    final void offer(ScoredHypothesis hypo) {
        int bin = binOf(hypo.mass);
        if (!occupied.get(bin)) {
            if (ordered.size() < capacity) {
                insert(hypo);
                worstScore = ((ScoredHypothesis)
                        ordered.first()).score;
            } else if (hypo.score > worstScore) {
                ScoredHypothesis worst = (ScoredHypothesis)
                        ordered.pollFirst();
                int worstBin = binOf(worst.mass);
                byBin.remove(new Integer(worstBin));
                occupied.set(worstBin, false);
                insert(hypo);
                worstScore = ((ScoredHypothesis)
                        ordered.first()).score;
            }
        } else if (hypo.score > worstScore) {
            Integer idx = new Integer(bin);
            ScoredHypothesis old = (ScoredHypothesis)
                    byBin.get(idx);
            if (old.score < hypo.score) {
                ordered.remove(old);
                ordered.add(hypo);
                byBin.put(idx, hypo);
                worstScore = ((ScoredHypothesis)
                        ordered.first()).score;
            }
        }
    }

    private void insert(ScoredHypothesis hypo) {
        ordered.add(hypo);
        int hypoBin = binOf(hypo.mass);
        byBin.put(new Integer(hypoBin), hypo);
        occupied.set(hypoBin, true);
    }

    /**
     * Example: mass 147.0684 gives round(147068.4) = 147068, so masses about 0.0005 apart share a
     * bin.
     */
    private static int binOf(double mass) {
        return (int) Math.round(mass * 1e3);
    }
}
