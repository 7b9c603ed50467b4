/*
 * Orders Residues by ascending mass via Double.compare; ResidueSet uses it for its mass-sorted
 * copy.
 */
package unnamed;

import java.util.Comparator;

final class MassComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        Residue r1 = (Residue) o1;
        Residue r2 = (Residue) o2;
        return Double.compare(r1.getMass(), r2.getMass());
    }
}
