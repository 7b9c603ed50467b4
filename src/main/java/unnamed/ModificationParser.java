/*
 * Reads modification definitions and applies them to peptides. parseModifications turns
 * seven-field comma lines into ModificationSpec entries, with a mass delta taken from a signed
 * formula, from a number, or from both when they agree within 0.5. applyModsFromLine reads a
 * "Mods=" section and swaps peptide residues for modified residues looked up in a ResidueSet. The
 * class also holds an ion type and mass pair and formats memory usage.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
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
		// For "Mods=1/3,M,X", the count "1" ends at '/', the section "3,M,X" runs to the next
		// space, and it gives position 3, amino acid M and modification name X.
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
		p2 = line.indexOf(" ", p1);
		if (p2 < 0)
			p2 = line.length();
		// The entry text starts one character after the end of the count and runs to the next
		// space after it, or to the end of the line.
		String ms = line.substring(p1 + 1, p2);

		String[] vals = ms.split("/");
		assert vals.length == msize;
		for (int j = 0; j < vals.length; j++) {
			String v = vals[j];
			String[] vs = v.split(",");
			assert vs.length == 3;
			int pos = Integer.parseInt(vs[0].trim());

			// valueOf throws IllegalArgumentException if the letter does not name an AminoAcid
			// constant.
			AminoAcid aa = AminoAcid.valueOf(vs[1]);

			boolean matched = false;
			List mods = modifications.findModifications(vs[2]);
			for (Iterator it = mods.iterator(); it.hasNext();) {
				ModificationSpec mod = (ModificationSpec) it.next();
				// The first modification that applies to this amino acid and whose modified
				// residue exists in residues wins, and later ones are not tried.
				Residue newRe = mod.appliesTo(aa) ? residues
						.findByName(ResidueSet.createModified(aa, mod).name())
						: null;
				if (newRe == null)
					continue;

				// The asserts expect the position to hold either the plain amino acid or already
				// this modified residue; with assertions off, the residue is replaced without that
				// check.
				Residue oldRe = peptide.getResidue(pos);
				if (oldRe instanceof AminoAcid) {
					assert aa == oldRe;
				} else {
					assert newRe == oldRe;
				}

				// Changes the peptide's residue list in place.
				peptide.residues.set(pos, newRe);
				matched = true;
				break;
			}

			assert matched;
		}
	}

    final IonType ionType;
    final double mass;

    public ModificationParser(IonType ionType, double mass)
    {
        this.ionType = ionType;
        this.mass = mass;
    }

    public static ModificationRegistry loadModifications(File modFile) throws IOException
    {
        List lines = FileUtil.readLines(modFile);
        return parseModifications(lines);
    }

    /**
     * The string must start with a sign: "+A-B" adds A and removes B, "-B+A" does the same, and a
     * single signed part pairs with EMPTY. The result is the added mass minus the removed mass.
     */
    private static double massDelta(String modString)
    {
        int positiveIndex = modString.indexOf('+');
        int negativeIndex = modString.indexOf('-');

        // Fails when neither sign is at index 0, and that includes an empty string.
        if (positiveIndex != 0 && negativeIndex != 0) throw new RuntimeException("Molecule change must start with a sign");

        ChemicalFormula add, remove;
        if (positiveIndex == 0)
        {
            if (negativeIndex > 0)
            {
                add = ChemicalFormula.parse(modString.substring(1, negativeIndex));
                remove = ChemicalFormula.parse(modString.substring(negativeIndex + 1));
            }
            else
            {
                add = ChemicalFormula.parse(modString.substring(1));
                remove = ChemicalFormula.EMPTY;
            }
        }
        else
        {
            if (positiveIndex > 0)
            {
                remove = ChemicalFormula.parse(modString.substring(1, positiveIndex));
                add = ChemicalFormula.parse(modString.substring(positiveIndex + 1));
            }
            else
            {
                remove = ChemicalFormula.parse(modString.substring(1));
                add = ChemicalFormula.EMPTY;
            }
        }

        return add.mass - remove.mass;
    }

    public static ModificationRegistry parseModifications(List modLines) throws NovorFormatException
    {

        List modifications = new ArrayList();

        for (Object line1 : modLines)
        {
            String line = ((String) line1).trim();

            if (line.startsWith("#") || line.isEmpty())
            {
                continue;
            }

            // The limit -1 keeps trailing empty fields, so "a,b,c,d,e,+O," still splits into 7
            // fields with an empty seventh.
            String[] fields = line.split(",",-1);

            NovorFormatException.check(fields.length == 7, String.format("Incorrect format at line '%s'", line));
            double massDelta;
            // Field 5 is the formula and field 6 the numeric delta. If both are empty, the empty
            // formula fails the sign check in massDelta.
            if (fields[6].trim().isEmpty())
            {
                massDelta = massDelta(fields[5].trim());
            }
            else if (fields[5].trim().isEmpty())
            {
                massDelta = Double.parseDouble(fields[6].trim());
            }
            else
            {
                massDelta = massDelta(fields[5].trim());
                // When both are given, the numeric value must be within 0.5 of the formula's mass,
                // or a NovorFormatException is thrown.
                NovorFormatException.check(Math.abs(Double.parseDouble(fields[6].trim()) - massDelta) < 0.5, new StringBuilder().append("Unmatched delta mass at ").append(line).toString());
            }

            ModificationSpec mod = new ModificationSpec(fields[0].trim(), fields[1].trim(), fields[2].trim(), fields[3].trim(), fields[4].trim(), massDelta);
            modifications.add(mod);
        }

        return new ModificationRegistry(modifications);
    }

    public static String memoryUsage() {
        // Divides by 0x100000, which is 1,048,576 bytes, to get megabytes: 256 free of 1024 total
        // gives "256.00M / 1024.00M (25.0%)".
        float free = (float) Runtime.getRuntime().freeMemory() / 0x100000;
        float total = (float) Runtime.getRuntime().totalMemory() / 0x100000;
        return String.format("%.2fM / %.2fM (%.1f%%)", free, total, free * 100.0 / total);
    }
}
