/*
 * Checks how modifications become named residues and residue groups. ResidueSet names each
 * modified residue by its short name and resolves equivalent spellings to one object. Mods lines
 * patch residues in place, ModificationGroups builds a residue set for each protein position under
 * fixed modifications and a protease, and SearchConfig.configure validates ids and forbidden
 * residues before it assigns anything.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

class ResidueTest {

    private static List<String> names(List<?> residues) {
        // The residues arrive as a raw list, so each element is cast before its name is read.
        return residues.stream().map(r -> ((Residue) r).name()).collect(Collectors.toList());
    }

    /** Loads the built-in HCD_FT model with the built-in modifications added, as Main does. */
    private static SearchConfig loadConfig() throws Exception {
        ModificationRegistry saved = NovorLoader.defaults;
        // defaults is static, so it is swapped for a copy of the built-in registry's modifications
        // and restored in finally, which keeps other tests from seeing the change.
        NovorLoader.defaults = new ModificationRegistry(new ArrayList(ModificationRegistry.getInstance().modifications));
        try {
            return NovorLoader.loadBuiltIn("HCD_FT");
        } finally {
            NovorLoader.defaults = saved;
        }
    }

    @Test
    void builtInModificationsGiveNamedResiduesThatPeptidesResolveTo() {
        ResidueSet set = ResidueSet.fromResidues(ModificationRegistry.getInstance().modifications);

        // R-group modification: A(f), with f the short name
        Residue cam = set.findByName("C(Cam)");
        assertNotNull(cam);
        // The modified residue's mass is the bare amino acid's mass plus the modification's delta.
        assertEquals(AminoAcid.C.getMass() + 57.02146, cam.getMass(), 1e-4);
        // N-terminal-only modification: [f]A
        Residue acetylA = set.findByName("[Acetyl]A");
        assertNotNull(acetylA);
        assertEquals(AminoAcid.A.getMass() + 42.01057, acetylA.getMass(), 1e-4);

        // "[Acetyl]K" is stored as its equivalent K(Acetyl); parsing retries "[x]A" as "A(x)"
        Peptide peptide = set.parsePeptide("[Acetyl]KC(Cam)R");
        // The name reports the stored form K(Acetyl) even though the input spelled it [Acetyl]K.
        assertEquals(List.of("K(Acetyl)", "C(Cam)", "R"), names(peptide.residues));
        assertSame(set.findByName("K(Acetyl)"), peptide.getResidue(0));
        assertSame(cam, peptide.getResidue(1));
        // [Acetyl]A exists under its own name, so no retry is needed.
        assertEquals(List.of("[Acetyl]A", "R"), names(set.parsePeptide("[Acetyl]AR").residues));
        // "A(x)[y]" is retried as "A(y)[x]"
        assertSame(set.findByName("D(Sodium)[Methyl]"), set.parsePeptide("D(Methyl)[Sodium]").getResidue(0));
    }

    @Test
    void modsOfALineReplaceResiduesAtTheirPositions() {
        ResidueSet set = ResidueSet.fromResidues(ModificationRegistry.getInstance().modifications);
        Peptide peptide = set.parsePeptide("PEPCMK");
        // A line without Mods= leaves the peptide unchanged.
        ModificationParser.applyModsFromLine(peptide, "Title=x Charge=2", set, ModificationRegistry.getInstance());
        assertEquals("PEPCMK", peptide.toString());
        // The count 2 is followed by entries of the form position,residue,name. The positions are
        // zero-based, so 3 is C and 4 is M, and the full names map to the short names Cam and O.
        ModificationParser.applyModsFromLine(peptide, "Title=x Mods=2/3,C,Carbamidomethyl/4,M,Oxidation Charge=2",
                set, ModificationRegistry.getInstance());
        assertEquals("PEPC(Cam)M(O)K", peptide.toString());
        // a count of 0 may end the line
        ModificationParser.applyModsFromLine(peptide, "Title=x Mods=0", set, ModificationRegistry.getInstance());
        assertEquals("PEPC(Cam)M(O)K", peptide.toString());
    }

    @Test
    void residueNamesAreUniqueAndEquivalentResiduesCollapse() throws Exception {
        // Two lines with different ids but the same residue, short name and formula.
        List mods = ModificationParser.parseModifications(List.of(
                "Ox1 (M), O, Oxidation, -r-, M, +O,",
                "Ox2 (M), O, Oxidation, -r-, M, +O,")).modifications;
        ResidueSet set = ResidueSet.fromResidues(mods);
        assertEquals(1, names(set.residues).stream().filter("M(O)"::equals).count());
        // The 20 bare amino acids plus the single collapsed M(O) make 21.
        assertEquals(21, set.size());
        // same short name at another location also collapses, keeping the R-group form
        ResidueSet builtIn = ResidueSet.fromResidues(ModificationRegistry.getInstance().modifications);
        assertNull(builtIn.findByName("[Acetyl]K"));
        assertEquals(AminoAcid.K.getMass() + 42.01057, builtIn.findByName("K(Acetyl)").getMass(), 1e-4);

        RuntimeException e = assertThrows(RuntimeException.class,
                () -> new ResidueSet(List.of(AminoAcid.K, AminoAcid.R, AminoAcid.K)));
        assertTrue(e.getMessage().startsWith("Duplicated name K"), e.getMessage());
    }

    @Test
    void trypsinGroupsEndInKOrRAndFixedModsReplaceTheBareResidue() {
        ModificationSpec cam = (ModificationSpec) ModificationRegistry.getInstance()
                .modificationsById.get("Carbamidomethyl (C)");
        // argument order: residues, variable modifications, fixed modifications, protease
        ModificationGroups groups = new ModificationGroups(EnumSet.allOf(AminoAcid.class),
                new ArrayList(), List.of(cam), EnzymeRegistry.forName("Trypsin"));

        // Trypsin allows only K and R at the peptide's C-terminus.
        assertEquals(Set.of("K", "R"), Set.copyOf(names(groups.getGroup(ProteinPosition.pepCterm).residues)));

        ResidueSet middle = groups.getGroup(ProteinPosition.middle);
        assertNotNull(middle.findByName("C(Cam)"));
        assertNull(middle.findByName("C"));
        // The fixed modification replaces bare C instead of adding to it, so the middle group
        // keeps 20 residues.
        assertEquals(20, middle.size());
        // terminal groups reuse the middle group's equivalent residue object
        assertSame(middle.findByName("C(Cam)"), groups.getGroup(ProteinPosition.proNTerm).findByName("C(Cam)"));
    }

    @Test
    void configureRejectsUnknownModificationIdsAndResidueNames() throws Exception {
        SearchConfig config = loadConfig();

        ModelException e = assertThrows(ModelException.class,
                () -> config.configure(List.of("Carbamidomethyl (C)"), List.of("Nope (X)"), List.of()));
        assertEquals("Nope (X) is an invalid modification id.", e.getMessage());
        e = assertThrows(ModelException.class,
                () -> config.configure(List.of("Nope (X)"), List.of(), List.of()));
        assertEquals("Nope (X) is an invalid modification id.", e.getMessage());

        // Forbidden residues must use one-letter names, so an unknown letter and a three-letter
        // name are both refused.
        for (String bad : List.of("Z", "Cys")) {
            e = assertThrows(ModelException.class, () -> config.configure(List.of(), List.of(), List.of(bad)));
            assertEquals("Forbidden residue " + bad + " is an invalid residue name.", e.getMessage());
        }
        // rejected calls assign nothing
        assertNull(config.residueGroups);
        assertNull(config.cterminalResidues);
    }

    @Test
    void configureDropsForbiddenResiduesAndSetsTrypticCTermini() throws Exception {
        SearchConfig config = loadConfig();
        config.configure(List.of("Carbamidomethyl (C)"), List.of("Oxidation (M)"), List.of("C"));

        List<String> middle = names(config.residueGroups.getGroup(ProteinPosition.middle).residues);
        // Forbidding C removes every residue whose name starts with C, including the fixed C(Cam).
        assertFalse(middle.stream().anyMatch(n -> n.startsWith("C")), middle.toString());
        // A variable modification keeps the bare M beside M(O).
        assertTrue(middle.contains("M(O)") && middle.contains("M"), middle.toString());
        // The C-terminal residues follow the model's Trypsin, in the order K, R.
        assertEquals(List.of("K", "R"), names(config.cterminalResidues));
        assertNotNull(config.regionModels.get(ProteinPosition.middle));
    }
}
