/*
 * Holds modification specs in list order plus a name index, and exposes one shared instance built
 * from a fixed table of text lines through ModificationParser. The constructor and
 * addModifications both refuse a name that is already indexed, which keeps the list and the map in
 * step. findModifications scans the list and ranks matches by name, then description, then short
 * name. The shared instance is built during class initialization, so a parse failure there stops
 * the class from loading.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModificationRegistry {
    /**
     * A RuntimeException from loadBuiltIns surfaces as an ExceptionInInitializerError at the first
     * use of this class.
     */
    private static final ModificationRegistry INSTANCE = loadBuiltIns();

    /**
     * Keyed by spec name; a second spec with a known name is rejected rather than overwriting the
     * first.
     */
    public Map modificationsById;
    public List modifications;

    public ModificationRegistry(List modifications) throws NovorFormatException {
        // The caller's list is kept, not copied, so later edits to it change modifications without
        // updating modificationsById.
        this.modifications = modifications;
        this.modificationsById = new HashMap();
        for (ModificationSpec spec : (List<ModificationSpec>) modifications) {
            // The check comes before the insert, so the second spec with the same name throws
            // instead of replacing the first.
            if (this.modificationsById.containsKey(spec.name))
                throw new NovorFormatException(String.format("Duplicated modification ID for '%s'", spec.name));
            this.modificationsById.put(spec.name, spec);
        }
    }

    /**
     * Entries before a duplicate are already added when the NovorFormatException is thrown. The list
     * held by the registry must accept add().
     */
    public final void addModifications(List modifications) throws NovorFormatException {
        for (ModificationSpec spec : (List<ModificationSpec>) modifications) {
            // Checked against every name indexed so far, including ones added earlier in this same
            // call, so a list with an internal duplicate also throws.
            if (this.modificationsById.containsKey(spec.name))
                throw new NovorFormatException(String.format("Duplicated ID with built-in modification for '%s'", spec.name));
            this.modifications.add(spec);
            this.modificationsById.put(spec.name, spec);
        }
    }

    private static ModificationRegistry loadBuiltIns() {
        try {
            // Each string is one comma-separated spec line handed to ModificationParser.
            List lineList = Arrays.asList("Acetyl (K), Acetyl, Acetyl, -r-, K, +C2H2O,", "Acetyl (N-term), Acetyl, Acetyl, n--, *, +C2H2O,",
                    "Acetyl (Protein N-term), Acetyl, Acetyl, N--, *, +C2H2O, +42", "Amidated (C-term), Amidated, Amidation, --c, *, -O+NH, -1",
                    "Amidated (Protein C-term), Amidated, Amidation, --C, *, -O+NH, -1", "Ammonia-loss (N-term C), Ammonia-loss, Ammonia-loss, nr-, C, -NH3, -17.026548",
                    "Biotin (K), Biotin, Biotinylation, -r-, K, +H14C10N2O2S, 226.07759", "Biotin (N-term), Biotin, Biotinylation, n--, *, +H14C10N2O2S, 226.07759",
                    "Carbamidomethyl (C), Cam, Carbamidomethyl, -r-, C, +H3C2NO,", "Carbamyl (K), Carbamyl, Carbamylation, -r-, K, +HCNO, 43.005814",
                    "Carbamyl (N-term), Carbamyl, Carbamylation, n--, *, +HCNO, 43.005814", "Carboxymethyl (C), Carboxymethyl, Carboxymethyl, -r-, C, +C2H2O2, +58",
                    "Deamidated (NQ), Deamidated, Deamindation, -r-, NQ, -HN+O, 0.984016", "Dehydrated (N-term C), Dehydrated, Dehydration, nr-, C, -H2O, -18.010565",
                    "Dioxidation (M), Dioxidation, Dioxidation, -r-, M, +O2, +31.989828", "Methyl (C-term), Methyl, Methylation, --c, *, +H2C, 14.01565",
                    "Methyl (DE), Methyl, Methylation, -r-, DE, +H2C, 14.01565", "Oxidation (M), O, Oxidation, -r-, M, +O,",
                    "Oxidation (HW), O, Oxidation, -r-, HW, +O, +16", "Phospho (ST), Phospho, Phosphorylation, -r-, ST, +HO3P, 79.96633",
                    "Phospho (Y), Phospho, Phosphorylation, -r-, Y, +HO3P, 79.96633", "Pyro-carbamidomethyl (N-term C), PyroCam, Pyro-carbamidomethyl, nr-, C, +C2O,",
                    "Pyro-Glu (E), Pyro-Glu, Glu->pyro-Glu, nr-, E, -H2O,", "Pyro-Glu (Q), Pyro-Glu, Gln->pyro-Glu, nr-, Q, -NH3,",
                    "Sodium (C-term), Sodium, Sodium, --c, *, +Na-H, +21.981943", "Sodium (DE), Sodium, Sodium, -r-, DE, +Na-H, +21.981943",
                    "Sulfo (STY), Sulfo, O-Sulfonation, -r-, STY, +O3S, 79.95682", "Trimethyl (RK), Trimethyl, tri-Methylation, -r-, RK, +H6C3, 42.04695");
            // A NovorFormatException here is rethrown unchecked because a static initializer cannot
            // throw checked exceptions.
            return ModificationParser.parseModifications(lineList);
        } catch (NovorFormatException exception) {
            throw new RuntimeException(exception);
        }
    }

    /**
     * Every caller shares this object, so specs added to it through addModifications are visible
     * to all later lookups.
     */
    public static ModificationRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * Returns exact name matches first, then description matches, then short-name matches. Each
     * spec appears at most once because the checks are exclusive. The result is empty when nothing
     * matches.
     */
    public final List findModifications(String query) {
        List exact = new ArrayList();
        List descriptionMatches = new ArrayList();
        List shortNameMatches = new ArrayList();
        // Example: a query equal to one spec's name and another spec's short name returns the name
        // match first, then the short-name match.
        for (ModificationSpec spec : (List<ModificationSpec>) this.modifications) {
            if (spec.name.equals(query)) {
                exact.add(spec);
            } else if (spec.description.equals(query)) {
                descriptionMatches.add(spec);
            } else if (spec.shortName.equals(query)) {
                shortNameMatches.add(spec);
            }
        }

        // Appending the buckets in this order gives the ranking; within each bucket the registry's
        // list order is kept.
        exact.addAll(descriptionMatches);
        exact.addAll(shortNameMatches);

        return exact;
    }
}
