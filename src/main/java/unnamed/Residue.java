/*
 * A MassProvider with a name; ResidueSet parses these names and Peptide concatenates them.
 */
package unnamed;

public interface Residue extends MassProvider {
    String name();
}
