/*
 * Builds fragment peaks for a peptide by summing residue masses from the N-terminus and pairing
 * each b ion with its complementary y ion. It then writes those peaks, with a precursor m/z
 * computed for the chosen charge, as MGF or MS2 text.
 */
package unnamed;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Test input: spectra of the singly charged b and y ions of a peptide, as MGF or MS2 text. */
final class SyntheticSpectra {
    private static final ResidueSet RESIDUES =
            ResidueSet.fromResidues(ModificationRegistry.getInstance().modifications);

    /** Peak m/z to intensity; the b ions shifted up and the y ions down by offset. */
    static TreeMap<Double, Integer> peaks(Peptide peptide, double offset) {
        TreeMap<Double, Integer> peaks = new TreeMap<>();
        double prefix = 0;
        // Stops before the last residue, so eight residues give seven b/y pairs.
        for (int i = 0; i < peptide.size() - 1; i++) {
            prefix += peptide.getResidue(i).getMass();
            // Precedence gives 400 + (97*i)%500, so i=6 gives 400 + 82 = 482.
            peaks.put(prefix + Element.proton.mass + offset, 400 + 97 * i % 500);
            // A y ion equal in m/z to another ion replaces that entry in the map.
            peaks.put(peptide.getMass() - prefix + ChemicalFormula.WATER_MASS + Element.proton.mass - offset, 600 + 131 * i % 700);
        }
        return peaks;
    }

    static Peptide peptide(String sequence) {
        return RESIDUES.parsePeptide(sequence);
    }

    static double precursorMz(Peptide peptide, int charge) {
        // For charge 2, this is (M + water + 2 protons) / 2.
        return (peptide.getMass() + ChemicalFormula.WATER_MASS + charge * Element.proton.mass) / charge;
    }

    /**
     * The offset moves the PEPMASS value as well as every fragment.
     */
    static String mgf(String sequence, int charge, int scan, double offset) {
        Peptide peptide = peptide(sequence);
        StringBuilder text = new StringBuilder(String.format(Locale.ROOT,
                "BEGIN IONS%nTITLE=%s%nPEPMASS=%.5f%nCHARGE=%d+%nSCANS=%d%nRTINSECONDS=%d%n",
                sequence, precursorMz(peptide, charge) + offset, charge, scan, 30 * scan));
        return lines(text, peaks(peptide, offset)).append("END IONS\n").toString();
    }

    static String ms2(String sequence, int charge, int scan) {
        Peptide peptide = peptide(sequence);
        double mz = precursorMz(peptide, charge);
        StringBuilder text = new StringBuilder(String.format(Locale.ROOT, "S\t%d\t%d\t%.5f%nI\tRetTime\t%d%nZ\t%d\t%.5f%n",
                scan, scan, mz, 30 * scan, charge, mz * charge - (charge - 1) * Element.proton.mass));
        return lines(text, peaks(peptide, 0)).toString();
    }

    private static StringBuilder lines(StringBuilder text, Map<Double, Integer> peaks) {
        // Locale.ROOT keeps a decimal point in the output whatever the default locale is.
        peaks.forEach((mz, intensity) -> text.append(String.format(Locale.ROOT, "%.5f %d%n", mz, intensity)));
        return text;
    }
}
