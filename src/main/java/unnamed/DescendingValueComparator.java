package unnamed;

import java.util.Comparator;

/** Compares two Integer indices by peak intensity in descending order. */
final class DescendingValueComparator implements Comparator
{
    private PeakList data;
    DescendingValueComparator( PeakList data ) { this.data = data; }
    @Override
    public final int compare( Object o1, Object o2 ) {
        Integer i1 = (Integer) o1;
        Integer i2 = (Integer) o2;
        // The arguments are swapped so the higher intensity sorts first; equal intensities compare
        // as equal.
        return Double.compare( data.getIntensity( i2 ), data.getIntensity( i1 ) );
    }
}
