/*
 * Matches when the suffix node has the ion type and the bucket of its shape's top value, which
 * runs 0 to 7, is at most maxRank; otherwise it fails.
 */
package unnamed;

final class MaxSuffixRank extends Condition {
  private IonType ionType;
  private int maxRank;

  MaxSuffixRank(String true_, String false_, IonType ionType, int maxRank) {
    super(true_, false_);
    this.ionType = ionType;
    this.maxRank = maxRank;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate node = (Candidate) obj;
    if (node.suffix == null || !node.suffix.ionInfos.containsKey(ionType)) return false;

    else {
      return node.suffix.prefixBucketOf(ionType) <= maxRank;
    }
  }
}
