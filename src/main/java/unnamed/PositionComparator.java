package unnamed;

import java.util.Comparator;

/**
 * Compares two {@link ModificationParser} by its {@code mass} field.
 * Package-private helper class.
 */
final class PositionComparator implements Comparator
{
    @Override
    public final int compare( Object o1, Object o2 ) {
        // This sorts ascending by mass, and Double.compare keeps the order total even with NaN.
        return Double.compare( ((ModificationParser) o1).mass, ((ModificationParser) o2).mass );
    }
}
