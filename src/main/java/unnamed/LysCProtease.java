/*
 * A Protease named "LysC" whose preceding sites are every AminoAcid and whose only cleavage site
 * is K.
 */
package unnamed;

import java.util.EnumSet;

public final class LysCProtease extends Protease {
    LysCProtease() {
        super("LysC");
    }

    @Override
    public final EnumSet getPrecedingSites() {
        return EnumSet.allOf(AminoAcid.class);
    }

    @Override
    public final EnumSet getCleavageSites() {
        return EnumSet.of(AminoAcid.K);
    }
}
