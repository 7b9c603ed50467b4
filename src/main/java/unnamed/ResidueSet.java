/*
 * Enumerates the residues that a set of modification specs can produce and indexes them by name
 * for parsing peptide text. buildAll runs buildFor for each amino acid, which makes singles from
 * basic specs, terminal-plus-rGroup pairs, and then two rounds with rGroup specs. removeEquivalent
 * drops residues that share class, acid, short names and mass. The constructor rejects duplicate
 * names and builds name, identity-index and mass-sorted views. parsePeptide splits text into
 * tokens, joins bracketed and parenthesized modifiers onto their letter, and resolves each piece
 * through parseName, which retries with the modifier names rearranged.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class ResidueSet {
    /**
     * Construction order; getResidue and size use this list, not the mass order.
     */
    public final List residues;
    private final Map residuesByName;
    /**
     * Identity keyed, so distinct residue objects always get their own entry; each value is that
     * residue's position in residues.
     */
    private final IdentityHashMap indexByResidue;
    /**
     * The same residues in ascending mass; Collections.sort is stable, so equal masses keep
     * construction order.
     */
    private final List sortedResidues;
    /**
     * True when assertions are disabled for this class; the checks below then return null or
     * continue instead of throwing AssertionError. It is declared above the static block so it is
     * already set when that block runs.
     */
    private static boolean assertionsOff = !ResidueSet.class.desiredAssertionStatus();

    static {
        // Builds and discards a set from the shared built-in list at class load, so a duplicate
        // name or assertion failure among the built-ins surfaces on first use of ResidueSet.
        fromResidues(Collections.unmodifiableList(ModificationRegistry.getInstance().modifications));
    }

    public ResidueSet(Collection residues) {
        this.residues = new ArrayList(residues);
        this.residuesByName = new HashMap();
        this.indexByResidue = new IdentityHashMap();
        int i = 0;
        while (i < this.residues.size()) {
            Residue residue = (Residue) this.residues.get(i);
            // Names must be unique because parsing resolves residues by name alone; the first
            // repeat throws RuntimeException.
            if (this.residuesByName.containsKey(residue.name())) {
                throw new RuntimeException(new StringBuilder("Duplicated name ").append(residue.name()).append(" in ResidueSet()").toString());
            }

            this.residuesByName.put(residue.name(), residue);
            this.indexByResidue.put(residue, Integer.valueOf(i));
            ++i;
        }

        this.sortedResidues = new ArrayList(this.residues);
        Collections.sort(this.sortedResidues, new MassComparator());
    }

    public static ResidueSet fromResidues(List modifications) {
        // Every spec is passed as an rGroup spec with an empty basic list, so each acid starts
        // bare and gains singles and pairs only through the two rounds in buildFor.
        return buildAll(EnumSet.allOf(AminoAcid.class), modifications, new ArrayList());
    }

    /**
     * Pairs a single-modification residue with another spec only when neither spec has more than
     * one location, the two locations differ and one of them is rGroup; an nTerm with cTerm, a
     * same-location pair or a multi-location spec gives null. Example: base [n]A with rGroup spec
     * r calls createNTermPair(n, A, r) and yields [n]A(r); base A(r) with spec n yields the same
     * name.
     */
    private static MultiModifiedResidue combineWithResidue(TerminalModifiedResidue base, ModificationSpec other) {
        ModificationSpec spec = base.modification;
        if (spec.locations.size() <= 1 && other.locations.size() <= 1) {
            ModLocation baseLoc = (ModLocation) spec.locations.iterator().next();
            ModLocation otherLoc = (ModLocation) other.locations.iterator().next();
            if (baseLoc.equals(otherLoc)) {
                return null;
            }
            if (baseLoc != ModLocation.rGroup && otherLoc != ModLocation.rGroup) {
                return null;
            }
            // The arguments are reordered so that the terminal spec and the rGroup spec land in
            // the slots createNTermPair and createCTermPair expect.
            switch (baseLoc) {
                case nTerm:
                    return createNTermPair(spec, base.residue, other);
                case cTerm:
                    return createCTermPair(other, base.residue, spec);
                case rGroup:
                    switch (otherLoc) {
                        case nTerm:
                            return createNTermPair(other, base.residue, spec);
                        case cTerm:
                            return createCTermPair(spec, base.residue, other);
                        default:
                            if (assertionsOff) {
                                return null;
                            }
                            throw new AssertionError();
                    }
                default:
                    if (assertionsOff) {
                        return null;
                    }
                    throw new AssertionError();
            }
        }
        return null;
    }

    /**
     * Names the residue by location: [f]A for N-term only, A[f] for C-term only, A(f) otherwise,
     * where f is the short name. Returns null when the modification does not apply to the residue.
     */
    public static TerminalModifiedResidue createModified(AminoAcid residue, ModificationSpec modification) {
        if (modification.isOnlyAt(ModLocation.nTerm)) {
            if (assertionsOff || modification.isOnlyAt(ModLocation.nTerm)) {
                if (!modification.appliesTo(residue)) {
                    return null;
                }
                return new TerminalModifiedResidue(new StringBuilder("[").append(modification.shortName).append("]").append(residue.name()).toString(), residue, modification);
            }
            throw new AssertionError();
        } else if (modification.isOnlyAt(ModLocation.cTerm)) {
            if (assertionsOff || modification.isOnlyAt(ModLocation.cTerm)) {
                if (!modification.appliesTo(residue)) {
                    return null;
                }
                return new TerminalModifiedResidue(new StringBuilder().append(residue.name()).append("[").append(modification.shortName).append("]").toString(), residue, modification);
            }
            throw new AssertionError();
        } else if (assertionsOff || modification.hasLocation(ModLocation.rGroup)) {
            if (!modification.appliesTo(residue)) {
                return null;
            }
            return new TerminalModifiedResidue(new StringBuilder().append(residue.name()).append("(").append(modification.shortName).append(")").toString(), residue, modification);
        } else {
            throw new AssertionError();
        }
    }

    /**
     * Builds [n]A(r) with the N-terminal spec listed first; returns null when either spec does not
     * apply to the acid. The role checks run only when assertions are enabled.
     */
    private static MultiModifiedResidue createNTermPair(ModificationSpec nterm, AminoAcid aa, ModificationSpec rgroup) {
        if (!assertionsOff && !nterm.isOnlyAt(ModLocation.nTerm)) {
            throw new AssertionError();
        }

        if (!assertionsOff && !rgroup.hasLocation(ModLocation.rGroup)) {
            throw new AssertionError();
        }

        if (!nterm.appliesTo(aa)) {
            return null;
        }

        if (!rgroup.appliesTo(aa)) {
            return null;
        }

        return new MultiModifiedResidue(new StringBuilder("[").append(nterm.shortName).append("]").append(aa.name()).append("(").append(rgroup.shortName).append(")").toString(), aa, Arrays.asList(new ModificationSpec[] {nterm, rgroup}));
    }

    /**
     * Builds A(r)[c] with the rGroup spec listed first; unlike createNTermPair, the rGroup spec
     * must be only at rGroup when assertions are enabled.
     */
    private static MultiModifiedResidue createCTermPair(ModificationSpec rgroup, AminoAcid aa, ModificationSpec cterm) {
        if (!assertionsOff && !rgroup.isOnlyAt(ModLocation.rGroup)) {
            throw new AssertionError();
        }

        if (!assertionsOff && !cterm.isOnlyAt(ModLocation.cTerm)) {
            throw new AssertionError();
        }

        if (!rgroup.appliesTo(aa)) {
            return null;
        }

        if (!cterm.appliesTo(aa)) {
            return null;
        }

        return new MultiModifiedResidue(new StringBuilder().append(aa.name()).append("(").append(rgroup.shortName).append(")[").append(cterm.shortName).append("]").toString(), aa, Arrays.asList(new ModificationSpec[] {rgroup, cterm}));
    }

    /**
     * Concatenates the per-acid lists in EnumSet order, then deduplicates again before the
     * constructor checks names; residues of different acids never merge because isEquivalent
     * requires the same acid.
     */
    static ResidueSet buildAll(EnumSet aminoAcids, List rgroupModifications, List basicModifications) {
        List residues = new ArrayList();
        for (AminoAcid aa : (Iterable<AminoAcid>) aminoAcids) {
            residues.addAll(buildFor(aa, rgroupModifications, basicModifications));
        }
        return new ResidueSet(removeEquivalent(residues));
    }

    private static List buildFor(AminoAcid aminoAcid, List rgroupModifications, List basicModifications) {
        List singlyModified = new ArrayList();
        // Singles from the basic specs that apply to this acid.
        for (ModificationSpec modification : (List<ModificationSpec>) basicModifications) {
            if (modification.appliesTo(aminoAcid)) {
                singlyModified.add(createModified(aminoAcid, modification));
            }
        }

        List combinations = new ArrayList();
        // A single that pairs with at least one basic spec is replaced by its pairs; only singles
        // that pair with nothing are kept as they are.
        for (TerminalModifiedResidue residue : (List<TerminalModifiedResidue>) singlyModified) {
            boolean matched = false;
            for (ModificationSpec modification : (List<ModificationSpec>) basicModifications) {
                MultiModifiedResidue pair;
                if ((pair = combineWithResidue(residue, modification)) != null) {
                    combinations.add(pair);
                    matched = true;
                }
            }

            if (!matched) {
                combinations.add(residue);
            }
        }

        // The bare acid is added only when no basic spec applied, so it is absent from the result
        // whenever some basic spec applies.
        if (combinations.isEmpty()) {
            combinations.add(aminoAcid);
        }

        // The first round turns a bare acid into singles and the second pairs those singles with
        // rGroup specs; MultiModifiedResidue entries are only carried forward. Example with n
        // (nTerm) and r (rGroup) both applying to A: round one gives [n]A, A(r), A; round two
        // gives [n]A(r), [n]A, [n]A(r), A(r), [n]A, A(r), A, which removeEquivalent reduces to
        // [n]A(r), [n]A, A(r), A.
        for (int i = 0; i < 2; i++) {
            List updated = new ArrayList();
            for (Residue residue : (List<Residue>) combinations) {
                for (ModificationSpec modification : (List<ModificationSpec>) rgroupModifications) {
                    if (residue instanceof AminoAcid) {
                        AminoAcid aa;
                        if (modification.appliesTo(aa = (AminoAcid) residue)) {
                            updated.add(createModified(aa, modification));
                        }
                    } else if (residue instanceof TerminalModifiedResidue) {
                        MultiModifiedResidue updatedResidue;
                        if ((updatedResidue = combineWithResidue((TerminalModifiedResidue) residue, modification)) != null) {
                            updated.add(updatedResidue);
                        }
                    }
                }

                // Each input residue is also kept, so every round's output contains its input.
                updated.add(residue);
            }
            combinations = updated;
        }
        return removeEquivalent(combinations);
    }

    /**
     * Keeps the first of each equivalence group in input order, comparing each residue against
     * everything kept so far. Among single-modification residues, a later equivalent whose spec
     * has an rGroup location takes the earlier one's slot. So two specs with the same short name
     * and mass, one at nTerm and one at rGroup, leave only the A(f) form whichever comes first.
     */
    private static List removeEquivalent(List residues) {
        boolean keep;
        List result;
        result = new ArrayList();
        for (Residue residue : (List<Residue>) residues) {
            keep = true;
            int i = 0;
            while (i < result.size()) {
                Residue existing = (Residue) result.get(i);
                if (isEquivalent(residue, existing)) {
                    // The cast holds because isEquivalent requires both residues to have the same
                    // class.
                    if ((existing instanceof TerminalModifiedResidue) && ((TerminalModifiedResidue) residue).modification.hasLocation(ModLocation.rGroup)) {
                        result.set(i, residue);
                    }
                    keep = false;
                    break;
                }
                i++;
            }

            if (keep) {
                result.add(residue);
            }
        }
        return result;
    }

    /**
     * Equivalent means the same class, masses within 1e-5, the same amino acid object and the same
     * modification short names. Example: two specs with different names but the same short name on
     * K collapse into one.
     */
    public static boolean isEquivalent(Residue residueA, Residue residueB) {
        if (residueA.getClass() != residueB.getClass()) {
            return false;
        }

        if (Math.abs(residueA.getMass() - residueB.getMass()) > 1.0E-5d) {
            return false;
        }

        if (residueA instanceof AminoAcid) {
            if (residueB != residueA) {
                return false;
            }
        } else if (residueA instanceof TerminalModifiedResidue) {
            TerminalModifiedResidue m2 = (TerminalModifiedResidue) residueB;
            TerminalModifiedResidue m1 = (TerminalModifiedResidue) residueA;
            if (m2.residue != m1.residue) {
                return false;
            }

            if (!m2.modification.shortName.equals(m1.modification.shortName)) {
                return false;
            }

        } else if (residueA instanceof MultiModifiedResidue) {
            MultiModifiedResidue m2 = (MultiModifiedResidue) residueB;
            MultiModifiedResidue m1 = (MultiModifiedResidue) residueA;
            if (m2.residue != m1.residue) {
                return false;
            }

            // Sorting fresh copies of the short names makes the comparison independent of the
            // order in which the specs were listed.
            List f2 = m2.getModificationNames();
            List f1 = m1.getModificationNames();
            Collections.sort(f2);
            Collections.sort(f1);

            if (!f2.equals(f1)) {
                return false;
            }

        } else if (!assertionsOff) {
            throw new AssertionError();
        }

        return true;
    }

    public final int size() {
        return this.residues.size();
    }

    /**
     * Exact name lookup; returns null when the name is absent.
     */
    public final Residue findByName(String name) {
        return (Residue) this.residuesByName.get(name);
    }

    // Looks the name up again after moving its modifications into the canonical order.
    private Residue parseName(String name) {
        Residue residue;
        if ((residue = this.findByName(name)) != null) {
            return residue;
        }
        int index2;
        if (name.startsWith("[")) {
            int index1 = name.indexOf("]");
            // Swaps the two modifier names: "[x]A(y)" is retried as "[y]A(x)".
            if (name.endsWith(")")) {
                index2 = name.lastIndexOf("(");
                return this.findByName(new StringBuilder("[").append(name.substring(index2 + 1, name.length() - 1)).append("]").append(name.substring(index1 + 1, index2)).append("(").append(name.substring(1, index1)).append(")").toString());
            }
            // A bracket-only prefix is retried in the rGroup form: "[x]A" becomes "A(x)".
            return this.findByName(new StringBuilder().append(name.substring(index1 + 1)).append("(").append(name.substring(1, index1)).append(")").toString());
        } else if (name.endsWith("]")) {
            // Assumes a one-character residue name: "A[x]" is retried as "A(x)".
            if (name.charAt(1) == '[') {
                return this.findByName(new StringBuilder().append(name.substring(0, 1)).append("(").append(name.substring(2, name.length() - 1)).append(")").toString());
            }
            index2 = name.lastIndexOf("[");
            // Trace "A(x)[y]": the last '[' is at 4, so substring(5, 6) is "y" and substring(2, 3)
            // is "x", giving "A(y)[x]".
            return this.findByName(new StringBuilder().append(name.substring(0, 1)).append("(").append(name.substring(index2 + 1, name.length() - 1)).append(")[").append(name.substring(2, index2 - 1)).append("]").toString());
        } else {
            // Any other unknown name yields null, which later makes the Peptide constructor throw.
            return null;
        }
    }

    /**
     * Indexes construction order, not mass order.
     */
    public final Residue getResidue(int index) {
        return (Residue) this.residues.get(index);
    }

    /**
     * Tokenizes first, then groups tokens into residue names. Example "[n]A(r)K": tokens "[n]",
     * "A", "(r)", "K"; the first three join into one name and "K" starts the next, giving two
     * residues. Empty text gives an empty Peptide.
     */
    public final Peptide parsePeptide(String text) {
        int index;
        List tokens;
        tokens = new ArrayList();
        int i = 0;
        while (i < text.length()) {
            switch (text.charAt(i)) {
                case '(':
                    // A group ends at the first closing character, so groups cannot nest; i jumps
                    // to the closer, and the shared ++i below moves past it.
                    if ((index = text.indexOf(')', i + 1)) < 0) {
                        throw new RuntimeException("Unmatched (");
                    }
                    tokens.add(text.substring(i, index + 1));
                    i = index;
                    break;
                case '[':
                    if ((index = text.indexOf(']', i + 1)) < 0) {
                        throw new RuntimeException("Unmatched [");
                    }
                    tokens.add(text.substring(i, index + 1));
                    i = index;
                    break;
                default:
                    tokens.add(text.substring(i, i + 1));
                    break;
            }
            ++i;
        }

        List residues = new ArrayList();
        StringBuilder currentToken = new StringBuilder();
        i = 0;
        while (i < tokens.size()) {
            String token;
            if ((token = (String) tokens.get(i)).startsWith("[")) {
                // a bracketed number is a mass gap rather than a modification
                char first;
                // Only a bracket whose first inner character is a digit or '.' counts as a gap:
                // "[12.5]" is a gap, while "[-18]" or "[ 12]" stays modifier text. A digit-led
                // value that is not a number makes parseDouble throw NumberFormatException.
                Double gapMass = !token.startsWith("[") ? null
                        : !token.endsWith("]") ? null
                        : token.length() < 3 ? null
                        : (first = token.charAt(1)) != '.' && !Character.isDigit(first) ? null
                        : Double.valueOf(Double.parseDouble(token.substring(1, token.length() - 1).trim()));
                if (gapMass != null) {
                    // The pending name is resolved first so the gap lands after it: "A[12.5]K"
                    // yields A, a mass shift of 12.5, then K.
                    if (currentToken.length() > 0) {
                        residues.add(this.parseName(currentToken.toString()));
                        currentToken = new StringBuilder();
                    }

                    if (!token.startsWith("[") && !token.endsWith("]")) {
                        throw new RuntimeException(new StringBuilder("MassGap.valueOf(): Incorrect format: ").append(token).toString());
                    }
                    residues.add(new MassShiftModification(Double.parseDouble(token.substring(1, token.length() - 1).trim())));
                } else {
                    // A bracket that is not a gap joins the pending name, either as a leading [f]
                    // or as a trailing [f].
                    currentToken.append(token);
                }
            } else if (token.startsWith("(")) {
                currentToken.append(token);
            } else {
                // A new letter flushes the pending name unless that name ends with ']', which
                // keeps a leading "[f]" attached to the letter that follows.
                if (currentToken.length() > 0 && currentToken.charAt(currentToken.length() - 1) != ']') {
                    residues.add(this.parseName(currentToken.toString()));
                    currentToken = new StringBuilder();
                }
                currentToken.append(token);
            }
            ++i;
        }

        // Flushes the last pending name; parseName may return null here too.
        if (currentToken.length() > 0) {
            residues.add(this.parseName(currentToken.toString()));
        }
        return new Peptide(residues);
    }
}
