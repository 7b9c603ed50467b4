/*
 * Tests the suffix node alone: its suffixBucketOf value for the ion type must not exceed maxRank.
 */
package unnamed;

final class MaxSuffixLocalRank extends Condition {
  private IonType ionType;
  private int maxRank;

  MaxSuffixLocalRank(String true_, String false_, IonType ionType, int maxRank) {
    super(true_, false_);
    this.ionType = ionType;
    this.maxRank = maxRank;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate node = (Candidate) obj;
    // Checked first because suffixBucketOf expects the entry to exist; a missing node or ion
    // fails.
    if (node.suffix == null || !node.suffix.ionInfos.containsKey(ionType)) return false;

    else {
      // The bound is inclusive, and the first residue's missing prefix plays no part.
      return node.suffix.suffixBucketOf(ionType) <= maxRank;
    }
  }
}
