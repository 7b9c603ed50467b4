/*
 * Checks the chemistry layer from the bottom up. Amino acid codes and masses come first, then
 * formula parsing, then modification lines (mass delta, skipped lines, column count), and last the
 * registry's rejection of duplicate ids. The helpers feed text lines straight to
 * ModificationParser, so each case reads as a line from a modifications file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ChemistryTest {

    /** Parses mod lines and returns the resulting specs in order. */
    private static List<ModificationSpec> specs(String... lines) throws NovorFormatException {
        // All lines are parsed in one call, and comment or blank lines yield no spec, so list
        // indices count only the real modification lines.
        return (List<ModificationSpec>) ModificationParser.parseModifications(List.of(lines)).modifications;
    }

    private static double delta(String line) throws NovorFormatException {
        // Only the first spec is read, so the line passed in must yield one.
        return specs(line).get(0).massDelta;
    }

    @Test
    void aminoAcidsResolveByCodeAndWeighTheirResidueFormula() {
        // Glycine residue C2H3NO
        assertEquals(57.02146, AminoAcid.G.getMass(), 1e-4);
        // fromCode returns the shared enum constant, so identity holds and not just equality.
        assertSame(AminoAcid.K, AminoAcid.fromCode('K'));
        assertThrows(IllegalArgumentException.class, () -> AminoAcid.fromCode('X'));
    }

    @Test
    void formulaMassSumsElementCountsAndRejectsMalformedText() {
        // Mass depends only on the total count of each element, so CH3CH3 and C2H6 weigh the same.
        assertEquals(ChemicalFormula.parse("C2H6").mass, ChemicalFormula.parse("CH3CH3").mass, 1e-9);
        assertEquals(30.04695, ChemicalFormula.parse("CH3CH3").mass, 1e-4);
        assertEquals(ChemicalFormula.WATER_MASS, ChemicalFormula.parse("H2O").mass, 1e-12);
        assertEquals(18.01056, ChemicalFormula.WATER_MASS, 1e-4);
        // Element symbols are case sensitive, so lowercase symbols are rejected, and so is a space
        // inside the formula.
        assertThrows(RuntimeException.class, () -> ChemicalFormula.parse("h2o"));
        assertThrows(RuntimeException.class, () -> ChemicalFormula.parse("H2 O"));
    }

    @Test
    void modificationMassDeltaComesFromSignedFormulaOrNumber() throws Exception {
        // "+A-B": added minus removed
        assertEquals(21.98194, delta("Na, Na, Sodium, -r-, DE, +Na-H,"), 1e-4);
        // "-B+A": same rule with the removed part first
        assertEquals(-0.98402, delta("Am, Am, Amidation, --c, *, -O+NH,"), 1e-4);
        // only an added or only a removed formula
        assertEquals(79.96633, delta("Ph, Ph, Phospho, -r-, ST, +HO3P,"), 1e-4);
        assertEquals(-18.01056, delta("Dh, Dh, Dehydration, nr-, C, -H2O,"), 1e-4);
        // empty formula: the number is used as is
        assertEquals(42.5, delta("Num, Num, Numeric, -r-, K, , 42.5"), 1e-12);
        // both given and agreeing: the formula's exact mass wins over the rounded number
        assertEquals(15.99491, delta("Ox, O, Oxidation, -r-, M, +O, +16"), 1e-4);
        // A number of 17 disagrees with the +O formula's mass of about 15.995, so the line is
        // rejected rather than one value being chosen.
        NovorFormatException e = assertThrows(NovorFormatException.class,
                () -> delta("Bad, O, Oxidation, -r-, M, +O, +17"));
        assertTrue(e.getMessage().startsWith("Unmatched delta mass"), e.getMessage());
    }

    @Test
    void modificationLinesSkipCommentsAndNeedSevenColumns() throws Exception {
        // Blank lines, whitespace-only lines and '#' lines, even indented ones, all yield nothing,
        // so only the two modification lines count.
        List<ModificationSpec> parsed = specs("# header", "", "   ", "  # indented comment",
                "Ox, O, Oxidation, -r-, M, +O,", "Cam, Cam, Carbamidomethyl, -r-, C, +H3C2NO,");
        assertEquals(2, parsed.size());
        assertEquals("Ox", parsed.get(0).name);
        assertEquals("Cam", parsed.get(1).name);

        NovorFormatException e = assertThrows(NovorFormatException.class,
                () -> specs("Ox, O, Oxidation, -r-, M, +O"));
        assertTrue(e.getMessage().startsWith("Incorrect format at line"), e.getMessage());
    }

    @Test
    void registryRejectsDuplicatedIds() throws Exception {
        // The first column is the id, so first and again share the id "Ox (M)" although their
        // other columns differ.
        ModificationSpec first = specs("Ox (M), O, Oxidation, -r-, M, +O,").get(0);
        ModificationSpec again = specs("Ox (M), O2, Other, -r-, M, +O2,").get(0);
        ModificationSpec other = specs("Cam (C), Cam, Carbamidomethyl, -r-, C, +H3C2NO,").get(0);

        NovorFormatException e = assertThrows(NovorFormatException.class,
                () -> new ModificationRegistry(new ArrayList<>(List.of(first, again))));
        assertEquals("Duplicated modification ID for 'Ox (M)'", e.getMessage());

        ModificationRegistry registry = new ModificationRegistry(new ArrayList<>(List.of(first)));
        registry.addModifications(List.of(other));
        assertSame(other, registry.modificationsById.get("Cam (C)"));
        // An id that is already present from the constructor's list is refused with a different
        // message from the one for duplicates inside a single list.
        e = assertThrows(NovorFormatException.class, () -> registry.addModifications(List.of(again)));
        assertEquals("Duplicated ID with built-in modification for 'Ox (M)'", e.getMessage());
    }
}
