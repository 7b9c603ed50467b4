/*
 * A Protease named "nonspecific" whose preceding sites and cleavage sites both contain every
 * AminoAcid.
 */
package unnamed;

import java.util.EnumSet;

public final class NonSpecificProtease extends Protease {
    public NonSpecificProtease() {
        super("nonspecific");
    }

    @Override
    public final EnumSet getPrecedingSites() {
        return EnumSet.allOf(AminoAcid.class);
    }

    @Override
    public final EnumSet getCleavageSites() {
        return EnumSet.allOf(AminoAcid.class);
    }
}
