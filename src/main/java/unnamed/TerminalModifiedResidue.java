/*
 * An amino acid with exactly one modification spec; ResidueSet names it by location as [f]A, A[f]
 * or A(f). Its mass is fixed at construction as composition mass plus massDelta.
 */
package unnamed;

public final class TerminalModifiedResidue implements Residue {
    private final String name;

    final AminoAcid residue;
    final ModificationSpec modification;
    private final double mass;

    public TerminalModifiedResidue(String name, AminoAcid residue, ModificationSpec modification) {
        this.residue = residue;
        this.modification = modification;
        this.name = name;
        this.mass = residue.composition.mass + modification.massDelta;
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
