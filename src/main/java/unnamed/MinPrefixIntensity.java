/*
 * Matches when the prefix node has the ion type and its intensity bucket is at least threshold;
 * higher buckets mean a smaller ratio of node intensity to peak intensity.
 */
package unnamed;

final class MinPrefixIntensity extends Condition {
  private IonType ionType;
  private int threshold;

  MinPrefixIntensity(String true_, String false_, IonType ionType, int threshold) {
    super(true_, false_);
    this.ionType = ionType;
    this.threshold = threshold;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate node = (Candidate) obj;
    if (node.prefix == null || !node.prefix.ionInfos.containsKey(ionType)) return false;

    else {
      return node.prefix.intensityBucketOf(ionType) >= threshold;
    }
  }
}
