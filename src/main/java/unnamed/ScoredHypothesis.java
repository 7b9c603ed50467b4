/*
 * Links residues into a chain back to a root node whose prev is null. Each node's mass is its
 * parent's mass plus its residue, and toIonList collects residues from this node back to the root,
 * excluding the root.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class ScoredHypothesis {
    double mass;
    float score;
    private Residue ion;
    private ScoredHypothesis prev;

    final List toIonList() {
        List result = new ArrayList();
        ScoredHypothesis p = this;
        while (p.prev != null) {
            result.add(p.ion);
            p = p.prev;
        }
        return result;
    }

    ScoredHypothesis(Residue ion, ScoredHypothesis prev) {
        this.ion = ion;
        this.prev = prev;
        this.mass = prev.mass + ion.getMass();
    }

    ScoredHypothesis() {
    }
}
