/*
 * Orders hypotheses by ascending score, then by ascending mass. Two hypotheses equal in both
 * compare as 0, so a sorted set keeps only one of them.
 */
package unnamed;

import java.util.Comparator;

final class HypothesisComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        ScoredHypothesis a = (ScoredHypothesis) o;
        ScoredHypothesis b = (ScoredHypothesis) o1;
        int c = Double.compare(a.score, b.score);
        if (c != 0) return c;
        c = Double.compare(a.mass, b.mass);
        if (c != 0) return c;
        assert a == b;
        return 0;
    }
}
