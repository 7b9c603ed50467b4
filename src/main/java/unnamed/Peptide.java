/*
 * An ordered list of residues that rejects null entries, prints as the concatenation of residue
 * names and weighs the plain sum of residue masses. Equality and hashing delegate to the residue
 * list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class Peptide {
    public List residues;

    public Peptide(List residues) {
        for (Residue residue : (List<Residue>) residues) {
            if (residue == null)
                throw new RuntimeException("Peptide construction: there is a null residue.");
        }
        // Copied after the null check, so a null from ResidueSet.parseName stops construction with
        // RuntimeException.
        this.residues = new ArrayList(residues);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (Residue residue : (List<Residue>) this.residues) {
            sb.append(residue.name());
        }

        return sb.toString();
    }

    public final int size() {
        return this.residues.size();
    }

    public final Residue getResidue(int index) {
        return (Residue) this.residues.get(index);
    }

    public final double getMass() {
        // No terminal groups are added, and an empty peptide weighs 0.0.
        double mass = 0.0d;
        for (Residue residue : (List<Residue>) this.residues) {
            mass += residue.getMass();
        }
        return mass;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;
        Peptide peptide = (Peptide) o;
        // List equality compares residues with their own equals; residues is public, so mutating
        // it also changes hashCode.
        return this.residues.equals(peptide.residues);
    }

    @Override
    public final int hashCode() {
        return this.residues.hashCode();
    }
}
