/*
 * Holds one cleavage site's data: charge, peptide and prefix masses, per-ion-type peak info and
 * heights, plus bestIons, which CandidateFactory.partition fills in later. Static helpers turn
 * intensity ratios, peak shape values and mass errors into small integer buckets. Static factories
 * build Filter objects labelled like "z>=2" and "z<2". The per-type bucket methods expect an entry
 * for the type, checked only by asserts, so callers test ionInfos first, as the Max and Min
 * conditions do.
 */
package unnamed;

import java.util.EnumMap;

/** A node between two residues, with the ions matched there and their peak data. */
public class IonNode {

  int charge;

  double pepMass;

  double prefixMass;

  EnumMap heights;

  EnumMap ionInfos;
  /**
   * Null until partition assigns a map.
   */
  EnumMap bestIons;
  private float intensity;

  IonType ion;

  static final boolean assertionsOff = !IonNode.class.desiredAssertionStatus();

  /**
   * Shared by every caller of empty(), so changes to its maps are seen by all of them.
   */
  private static final IonNode EMPTY = new IonNode();
  private IonNode() {
    ionInfos = new EnumMap(IonType.class);
    heights = new EnumMap(IonType.class);
  }

  public static IonNode empty() {
    return EMPTY;
  }

  public IonNode(
      int charge,
      double pepMass,
      double prefixMass,
      EnumMap ionInfos,
      IonType ion,
      float intensity,
      EnumMap heights) {
    this.charge = charge;
    this.pepMass = pepMass;
    this.intensity = intensity;
    this.prefixMass = prefixMass;
    this.ion = ion;
    this.heights = heights;
    this.ionInfos = ionInfos;
  }

  /** Buckets by the highest set bit of the squared value; squares of 65536 or more give 0. */
  public static int intensityBucket(float intensity) {
    // Larger inputs give smaller buckets, from 15 down to 0: intensity 4 squares to 16, whose top
    // bit gives 27 − 16 = 11; intensity 200 squares to 40000, giving 0.
    if ((intensity *= intensity) >= 65536F) return 0;
    int value;
    // Squares below 1 are raised to 1, so the result tops out at 15 instead of reaching 16 from a
    // zero value.
    if ((value = (int) intensity) == 0) value = 1;
    return Integer.numberOfLeadingZeros(value) - 16;
  }

  static int log2Bucket(int value) {
    int topBit;
    // Index of the highest set bit, capped at 7: 1 gives 0, 100 gives 6, 1000 gives 7, and 0 gives
    // -1.
    if ((topBit = 31 - Integer.numberOfLeadingZeros(value)) > 7) topBit = 7;

    return topBit;
  }

  static int massBucket(double deltaMass) {
    int bucket;
    // Sixteenths of a tolerance, capped at 15: 0.3 gives 4 (from 4.8), and 1.0 or more gives 15.
    if ((bucket = (int) Math.abs(deltaMass * 16D)) >= 16) bucket = 15;

    return bucket;
  }

  /**
   * Offset of the matched peak from the expected m/z, in tolerances at that m/z. N-terminal types
   * use prefixMass, others pepMass minus prefixMass.
   */
  final int errorBucketOf(IonType type, ErrorTolerance tolerance) {
    AttributeValue value = (AttributeValue) ionInfos.get(type);
    assert value != null;
    double mass;

    if (IonType.nTerminal.contains(type)) mass = prefixMass;

    else mass = pepMass - prefixMass;

    double delta = type.toMz(mass) - value.peak.mz;
    double localMass = type.toMz(mass);
    // With a tolerance of 0.02 at that m/z and an offset of 0.005, the ratio is 0.25, which
    // becomes bucket 4.
    delta /= tolerance.getTolerance(localMass);
    return massBucket(delta);
  }

  static Filter chargeCondition(int charge) {
    // Each factory pairs the label for the true branch with its negated label for the false one.
    return new ChargeEqualsCondition("z=" + charge, "z!=" + charge, charge);
  }

  static Filter chargeAtLeast(int charge) {
    return new MinTotalFilter("z>=" + charge, "z<" + charge, charge);
  }

  static Filter pepMassAtLeast(int mass) {
    return new MinOtherTotalFilter("pepMass>=" + mass, "pepMass<" + mass, mass);
  }

  static Filter prefixMassAtMost(int mass) {
    return new MaxChargeFilter("prefixMass<=" + mass, "prefixMass>" + mass, mass);
  }

  static Filter suffixMassAtMost(int mass) {
    return new MaxLossFilter("suffixMass<=" + mass, "suffixMass>" + mass, mass);
  }

  static Filter hasAnchor() {
    return new HasGroupFilter("hasAnchor=yes", "hasAnchor=no");
  }

  static Filter ionPresent(IonType type) {
    return new BaseIonFilter(type);
  }

  static Filter ionPresence(IonType type) {
    return new PeakPresenceFilter(type.name() + "=yes", type.name() + "=no", type);
  }

  static Filter prefixHeightAtLeast(IonType type, int height) {
    return new CountAtLeastFilter(
        "h(" + type.name() + ")>=" + height, "h(" + type.name() + ")<" + height, type, height);
  }

  static Filter rankAtMost(IonType type, int rank) {
    return new ScoreAtMostFilter(
        "rank(" + type.name() + ")<=" + rank, "rank(" + type.name() + ")>" + rank, type, rank);
  }

  static Filter localRankAtMost(IonType type, int rank) {
    return new SiteCountAtMostFilter(
        "localRank(" + type.name() + ")<=" + rank,
        "localRank(" + type.name() + ")>" + rank,
        type,
        rank);
  }

  static Filter halfRankAtMost(IonType type, int halfrank) {
    return new FrequencyAtMostFilter(
        "halfRank(" + type.name() + ")<=" + halfrank,
        "halfRank(" + type.name() + ")>" + halfrank,
        type,
        halfrank);
  }

  static Filter localHalfRankAtMost(IonType type, int halfrank) {
    return new TotalCountAtMostFilter(
        "localHalfRank(" + type.name() + ")<=" + halfrank,
        "localHalfRank(" + type.name() + ")>" + halfrank,
        type,
        halfrank);
  }

  static Filter baseAtLeast(IonType type, int base) {
    return new IntegerCountAtLeastFilter(
        "base(" + type.name() + ")>=" + base, "base(" + type.name() + ")<" + base, type, base);
  }

  static Filter monoIon(IonType type) {
    return new ContainsValidFilter(
        "mono(" + type.name() + ")=yes", "mono(" + type.name() + ")=no", type);
  }

  static Filter chargeIs(IonType type, int charge) {
    return new ChargeEqualsFilter(
        "charge(" + type.name() + ")=" + charge, "charge(" + type.name() + ")!=" + charge, type, charge);
  }

  final int intensityBucketOf(IonType type) {
    AttributeValue info = (AttributeValue) ionInfos.get(type);
    assert info != null;
    // Ratio of this node's intensity to the matched peak's intensity; a zero peak intensity makes
    // the ratio infinite, which gives bucket 0.
    return intensityBucket(intensity / info.peak.intensity);
  }

  final int prefixBucketOf(IonType type) {
    AttributeValue value = (AttributeValue) ionInfos.get(type);
    assert value != null;
    // Bucket 0 to 7 of the peak shape's top value.
    return log2Bucket(value.shape.top);
  }

  final int suffixBucketOf(IonType type) {
    AttributeValue value = (AttributeValue) ionInfos.get(type);
    assert value != null;
    // Bucket 0 to 7 of the peak shape's half value.
    return log2Bucket(value.shape.half);
  }
}
