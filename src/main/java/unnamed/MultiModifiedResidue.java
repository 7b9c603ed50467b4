/*
 * A residue carrying several modification specs: the amino acid, a copy of the spec list and a
 * caller-supplied name. Its mass is fixed at construction as the amino acid's composition mass
 * plus each spec's massDelta. ResidueSet builds these for terminal-plus-rGroup pairs and compares
 * them through getModificationNames.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class MultiModifiedResidue implements Residue {
    private final String name;

    final AminoAcid residue;
    private final List modifications;
    private final double mass;

    public MultiModifiedResidue(String name, AminoAcid residue, List modifications) {
        this.residue = residue;
        this.modifications = new ArrayList(modifications);
        this.name = name;
        // Example: an amino acid of mass m with deltas d1 and d2 gets m + d1 + d2; later edits to
        // the passed list do not change the stored mass.
        double mass = residue.composition.mass;
        for (ModificationSpec modification : (List<ModificationSpec>) modifications) {
            mass += modification.massDelta;
        }
        this.mass = mass;
    }

    /**
     * Returns each modification's short name, not its id, in stored order. The list is new on each
     * call, so isEquivalent can sort it.
     */
    public final List getModificationNames() {
        List names = new ArrayList();
        for (ModificationSpec modification : (List<ModificationSpec>) this.modifications) {
            names.add(modification.shortName);
        }

        return names;
    }

    @Override
    public final double getMass() {
        return this.mass;
    }

    @Override
    public final String name() {
        return this.name;
    }

    @Override
    public final String toString() {
        return this.name();
    }
}
