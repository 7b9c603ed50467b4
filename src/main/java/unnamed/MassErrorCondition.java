/*
 * Fails when the chosen node is missing or lacks the ion type. Otherwise it compares the bucket
 * from IonNode.errorBucketOf with maxBucket, inclusive.
 */
package unnamed;

/**
 * Whether the ion type's peak lies within a bucket of its expected m/z, counted in sixteenths of
 * the primary tolerance at the prefix node or of the secondary one at the suffix node.
 */
final class MassErrorCondition extends Condition {
  private IonType ionType;
  private int maxBucket;
  private boolean prefixSide;

  MassErrorCondition(String true_, String false_, IonType ionType, int maxBucket, boolean prefixSide) {
    super(true_, false_);
    this.ionType = ionType;
    this.maxBucket = maxBucket;
    this.prefixSide = prefixSide;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate cand = (Candidate) obj;
    IonNode node = prefixSide ? cand.prefix : cand.suffix;
    if (node == null || !node.ionInfos.containsKey(ionType)) return false;
    // The prefix side uses the primary tolerance and the suffix side the secondary one, so the
    // same bucket number can stand for different widths.
    return node.errorBucketOf(ionType, prefixSide ? cand.primary : cand.secondary) <= maxBucket;
  }
}
