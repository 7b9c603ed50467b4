/*
 * Holds the residue sets that apply in each peptide region. A model is created only through the
 * three factories, which fix its pattern of nulls: forNTerminal leaves cTerminal null,
 * forCTerminal leaves nTerminal null, and forMiddle sets only the middle group. All fields are
 * final and package-private and are read directly within the package.
 */
package unnamed;

/**
 * The residue groups of one peptide region with the maximum short tag mass, as
 * SearchConfig.configure builds them. A terminal model pairs its terminal group with the middle
 * group; the group a model lacks is null.
 */
public final class Model {
    final ResidueSet nTerminal;
    final ResidueSet middle;
    final ResidueSet cTerminal;
    final double maxShortTagMass;

    private Model(ResidueSet nTerminal, ResidueSet middle, ResidueSet cTerminal, double maxShortTagMass) {
        this.nTerminal = nTerminal;
        this.middle = middle;
        this.cTerminal = cTerminal;
        this.maxShortTagMass = maxShortTagMass;
    }

    static Model forNTerminal(ResidueSet nTerminal, ResidueSet middle, double maxShortTagMass) {
        return new Model(nTerminal, middle, null, maxShortTagMass);
    }

    static Model forMiddle(ResidueSet middle, double maxShortTagMass) {
        return new Model(null, middle, null, maxShortTagMass);
    }

    static Model forCTerminal(ResidueSet middle, ResidueSet cTerminal, double maxShortTagMass) {
        return new Model(null, middle, cTerminal, maxShortTagMass);
    }
}
