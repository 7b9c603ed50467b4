/*
 * Carries one residue position and its surroundings into the decision tree. Each condition casts
 * its object to Candidate and reads the prefix and suffix nodes, the neighbouring residues, and
 * the two tolerances: primary for the prefix side and secondary for the suffix side. Each factory
 * pairs a condition with a true label and a false label built from its arguments, for example
 * "z=2" and "z!=2" for chargeEquals(2). These labels must match the child names in the tree files
 * exactly.
 */
package unnamed;

/**
 * One residue of a scored peptide with the nodes on either side of it: prefix is null for the
 * first residue and suffix for the last. The static factories make the tests that the aaSupport
 * tree chooses by.
 */
public final class Candidate {
    final IonNode prefix;
    final IonNode suffix;
    final Residue prevres;
    final Residue residue;
    final Residue nextres;
    final ErrorTolerance primary;
    final ErrorTolerance secondary;

    public Candidate(IonNode prefix, IonNode suffix, Residue prevres, Residue residue, Residue nextres,
            ErrorTolerance primary, ErrorTolerance secondary) {
        this.prefix = prefix;
        this.suffix = suffix;
        this.prevres = prevres;
        this.residue = residue;
        this.nextres = nextres;
        this.primary = primary;
        this.secondary = secondary;
    }

    /** The spectrum's charge, which every node holds. */
    final int getCharge() {
        // At least one node must be non-null, otherwise this throws NullPointerException.
        return (prefix != null ? prefix : suffix).charge;
    }

    /** True for the last residue, which has no suffix node. */
    final boolean isTerminal() {
        return suffix == null;
    }

    static Filter chargeEquals(int z) {
        return new ChargeFilter("z=" + z, "z!=" + z, z);
    }

    static Filter chargeAtLeast(int z) {
        // Passes the threshold z on with the labels z>=z and z<z, for example z>=3 and z<3.
        return new MinCountCondition("z>=" + z, "z<" + z, z);
    }

    /**
     * Each of the three mass factories passes an integer threshold, and its labels name pepMass,
     * prefixMass or suffixMass with that number.
     */
    static Filter pepMassAtLeast(int mass) {
        return new MinScoreCondition("pepMass>=" + mass, "pepMass<" + mass, mass);
    }

    static Filter prefixMassAtMost(int mass) {
        return new MaxGapCondition("prefixMass<=" + mass, "prefixMass>" + mass, mass);
    }

    static Filter suffixMassAtMost(int mass) {
        return new MaxSpreadCondition("suffixMass<=" + mass, "suffixMass>" + mass, mass);
    }

    static Filter prefixHeightAtLeast(IonType type, int height) {
        // The ion type's string form goes into the label, so every type gets distinct child names.
        return new MinPrefixIntensity("h(" + type + ")>=" + height, "h(" + type + ")<" + height, type, height);
    }

    static Filter hasAnchor() {
        // With a count of 2 this is true only when both nodes match some ion. The last residue has
        // no suffix, so it always takes the hasAnchor=no branch.
        return new MatchedSidesCondition("hasAnchor=yes", "hasAnchor=no", 2);
    }

    static Filter empty() {
        // With a count of 0 this is true when neither side matches any ion, and a missing node
        // counts as not matching.
        return new MatchedSidesCondition("empty=yes", "empty=no", 0);
    }

    static Filter residuePresent(Residue residue) {
        // The offset argument, 0, -1 or 1, pairs with the labels aa, prev and next in these three
        // factories.
        return new ResidueCondition("aa=" + residue.name(), "aa!=" + residue.name(), residue, 0);
    }

    static Filter residueAt(Residue residue) {
        return new ResidueCondition("prev=" + residue.name(), "prev!=" + residue.name(), residue, -1);
    }

    static Filter residueNotAt(Residue residue) {
        return new ResidueCondition("next=" + residue.name(), "next!=" + residue.name(), residue, 1);
    }

    static Filter ionPresent(IonType type) {
        // Tests the prefix node, so the first residue, which has none, always fails.
        return new IonAtCondition("prefixIon(" + type + ")=yes", "prefixIon(" + type + ")=no", type, true);
    }

    static Filter ionPresence(IonType type) {
        // Tests the suffix node, so the last residue always fails.
        return new IonAtCondition("suffixIon(" + type + ")=yes", "suffixIon(" + type + ")=no", type, false);
    }

    /**
     * These six factories pass the ion type, plus a second type for the pair tests, under the
     * labels prefixMono, suffixMono, prefixShared, suffixShared, prefixPair and suffixPair.
     */
    static Filter monoIon(IonType type) {
        return new HasPrefixIon("prefixMono(" + type + ")=yes", "prefixMono(" + type + ")=no", type);
    }

    static Filter intensityBucketOf(IonType type) {
        return new HasSuffixIon("suffixMono(" + type + ")=yes", "suffixMono(" + type + ")=no", type);
    }

    static Filter prefixBucketOf(IonType type) {
        return new ModPresenceFilter("prefixShared(" + type + ")=yes", "prefixShared(" + type + ")=no", type);
    }

    static Filter suffixBucketOf(IonType type) {
        return new ProteinModPresenceFilter("suffixShared(" + type + ")=yes", "suffixShared(" + type + ")=no", type);
    }

    static Filter ionPairOrdered(IonType type, IonType other) {
        return new ModEqualityFilter("prefixPair(" + type + ")=" + other, "prefixPair(" + type + ")!=" + other, type, other);
    }

    static Filter ionPairAdjacent(IonType type, IonType other) {
        return new ProteinModEqualityFilter("suffixPair(" + type + ")=" + other, "suffixPair(" + type + ")!=" + other, type, other);
    }

    static Filter rankAtMost(IonType type, int rank) {
        // Compares the log2 bucket of shape.rank when local is false and of shape.top when it is
        // true. In both cases either side of the residue may pass.
        return new MaxRankCondition("rank(" + type + ")<=" + rank, "rank(" + type + ")>" + rank, type, rank, false);
    }

    static Filter localRankAtMost(IonType type, int rank) {
        return new MaxRankCondition("localRank(" + type + ")<=" + rank, "localRank(" + type + ")>" + rank, type, rank, true);
    }

    static Filter baseAtLeast(IonType type, int base) {
        return new MinIonCountCondition("base(" + type + ")>=" + base, "base(" + type + ")<" + base, type, base);
    }

    static Filter chargeIs(IonType type, int charge) {
        return new ModIndexFilter("suffixCharge(" + type + ")=" + charge, "suffixCharge(" + type + ")!=" + charge, type, charge);
    }

    static Filter prefixRankAtMost(IonType type, int rank) {
        return new MaxPrefixRank("prefixRank(" + type + ")<=" + rank, "prefixRank(" + type + ")>" + rank, type, rank);
    }

    static Filter prefixLocalRankAtMost(IonType type, int rank) {
        return new MaxPrefixLocalRank("prefixLocalRank(" + type + ")<=" + rank, "prefixLocalRank(" + type + ")>" + rank, type, rank);
    }

    static Filter suffixRankAtMost(IonType type, int rank) {
        return new MaxSuffixRank("suffixRank(" + type + ")<=" + rank, "suffixRank(" + type + ")>" + rank, type, rank);
    }

    /**
     * MaxSuffixLocalRank looks only at the suffix node, through its suffixBucketOf value for the
     * type.
     */
    static Filter suffixLocalRankAtMost(IonType type, int rank) {
        return new MaxSuffixLocalRank("suffixLocalRank(" + type + ")<=" + rank, "suffixLocalRank(" + type + ")>" + rank, type, rank);
    }

    static Filter prefixBucketAtMost(IonType type, int bucket) {
        // The prefix side is measured against the primary tolerance and the suffix side against
        // the secondary one.
        return new MassErrorCondition("prefixErr(" + type + ")<=" + bucket, "prefixErr(" + type + ")>" + bucket, type, bucket, true);
    }

    static Filter suffixBucketAtMost(IonType type, int bucket) {
        return new MassErrorCondition("suffixErr(" + type + ")<=" + bucket, "suffixErr(" + type + ")>" + bucket, type, bucket, false);
    }

    static Filter ionChargeIs(IonType type, int charge) {
        // Compares the usage field of the prefix peak's shape with the charge. The first residue
        // always fails.
        return new IonChargeCondition("prefixCharge(" + type + ")=" + charge, "prefixCharge(" + type + ")!=" + charge, type, charge);
    }

    static Filter massShiftAtLeast(IonType type, int shift) {
        // Both shift bounds are signed and inclusive, and counted in sixteenths of the primary
        // tolerance.
        return new MassShiftCondition("shift(" + type + ")>=" + shift, "shift(" + type + ")<" + shift, type, shift, true);
    }

    static Filter massShiftAtMost(IonType type, int shift) {
        return new MassShiftCondition("shift(" + type + ")<=" + shift, "shift(" + type + ")>" + shift, type, shift, false);
    }
}
