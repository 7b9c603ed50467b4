/*
 * Orders hypotheses by descending score, so sorting puts the highest-scoring one first.
 */
package unnamed;

import java.util.Comparator;

final class ScoreDescComparator implements Comparator {
    @Override
    public final int compare(Object o, Object o1) {
        ScoredHypothesis a = (ScoredHypothesis) o;
        ScoredHypothesis b = (ScoredHypothesis) o1;
        return Double.compare(b.score, a.score);
    }
}
