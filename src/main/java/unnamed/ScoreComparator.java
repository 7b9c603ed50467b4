/*
 * Comparator for Peak objects that puts higher scores first by swapping the operands of
 * Double.compare.
 */
package unnamed;

import java.util.Comparator;

public final class ScoreComparator implements Comparator
{
    // Orders peaks by descending score.
    @Override
    public final int compare(Object first, Object second)
    {
        Peak peak1 = (Peak)first;
        Peak peak2 = (Peak)second;
        return Double.compare(peak2.score,peak1.score);
    }


}
