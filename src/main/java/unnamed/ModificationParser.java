package unnamed;

import java.util.Iterator;
import java.util.List;

public class ModificationParser {

	/**
	 * Parses the "Mods=" section of a line and sets the modified residues on
	 * the peptide.
	 * 
	 * @param peptide
	 *            peptide whose residues are replaced
	 * @param line
	 *            line containing the "Mods=" section
	 * @param residues
	 *            residues to look up the modified residues in
	 * @param modifications
	 *            modifications to look up by name
	 */
	public static void applyModsFromLine(Peptide peptide, String line,
			ResidueSet residues, ModificationRegistry modifications) {
		// Expects "Mods=<count>/<pos>,<aa>,<name>/...", e.g. "Mods=1/3,C,Carbamidomethyl". Without
		// "Mods=" the peptide is unchanged.
		int p = line.indexOf("Mods=");
		if (p < 0)
			return;

		// The count ends at whichever of '/' or space comes first, or at the end of the line.
		int p1 = line.indexOf('/', p + 5);
		int p2 = line.indexOf(' ', p + 5);
		if (p2 < 0)
			p2 = line.length();
		assert p1 >= 0 || p2 >= 0;
		if (p1 < 0)
			p1 = p2;
		else if (p2 >= 0)
			p1 = Math.min(p1, p2);
		int msize = Integer.parseInt(line.substring(p + 5, p1).trim());
		if(msize==0) return; // No modifications.
		// The entry list runs to the next space or to the end of the line.
		p2 = line.indexOf(" ", p1);
		if (p2 < 0)
			p2 = line.length();
		String ms = line.substring(p1 + 1, p2);

		String[] vals = ms.split("/");
		assert vals.length == msize;
		for (int j = 0; j < vals.length; j++) {
			String v = vals[j];
			String[] vs = v.split(",");
			assert vs.length == 3;
			int pos = Integer.parseInt(vs[0].trim());

			AminoAcid aa = AminoAcid.valueOf(vs[1]);

			boolean matched = false;
			// The first modification that applies to aa and has a modified residue in residues
			// wins; the rest are skipped.
			List mods = modifications.findModifications(vs[2]);
			for (Iterator it = mods.iterator(); it.hasNext();) {
				final AminoAcid aa2 = aa;
				ModificationSpec mod = (ModificationSpec) it.next();
				Residue newRe = mod.appliesTo(aa2) ? residues
						.findByName(ResidueSet.createModified(aa2, mod).name())
						: null;
				if (newRe == null)
					continue;

				Residue oldRe = peptide.getResidue(pos);
				if (oldRe instanceof AminoAcid) {
					assert aa == oldRe;
				} else {
					assert newRe == oldRe;
				}

				// Replaces the residue at pos in place.
				peptide.residues.set(pos, newRe);
				matched = true;
				break;
			}

			assert matched;
		}
	}
}
