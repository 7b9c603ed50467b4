/*
 * Protease named "Trypsin" whose cleavage sites are R and K and whose preceding sites are every
 * AminoAcid value.
 */
package unnamed;

import java.util.EnumSet;

final class TrypsinEnzyme extends Protease {
	TrypsinEnzyme(){
		super("Trypsin");
	}

	@Override
	public final EnumSet getPrecedingSites() {
		return EnumSet.allOf(AminoAcid.class);
	}

	@Override
	public final EnumSet getCleavageSites() {
	    return EnumSet.of(AminoAcid.R, AminoAcid.K);
	}

}
