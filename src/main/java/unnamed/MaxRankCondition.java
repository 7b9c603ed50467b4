/*
 * Passes when either side's peak qualifies, so one good peak is enough. A missing node or ion
 * fails only that side.
 */
package unnamed;

/**
 * Whether the ion type's peak on either side of the residue ranks within a log2 bucket: by
 * intensity over the spectrum, or among the peaks within 50 Da when local.
 */
final class MaxRankCondition extends Condition {
  private IonType ionType;
  private int maxRank;
  private boolean local;

  MaxRankCondition(String true_, String false_, IonType ionType, int maxRank, boolean local) {
    super(true_, false_);
    this.ionType = ionType;
    this.maxRank = maxRank;
    this.local = local;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate cand = (Candidate) obj;
    return ranksWithin(cand.prefix) || ranksWithin(cand.suffix);
  }

  private boolean ranksWithin(IonNode node) {
    AttributeValue value;
    if (node == null || (value = (AttributeValue) node.ionInfos.get(ionType)) == null) return false;
    // The bucket, not the raw rank, is compared inclusively with maxRank.
    return IonNode.log2Bucket(local ? value.shape.top : value.shape.rank) <= maxRank;
  }
}
