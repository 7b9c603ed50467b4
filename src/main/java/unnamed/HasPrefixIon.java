/*
 * Matches a candidate whose prefix node has an entry for the ion type that reports itself present;
 * a missing prefix node or entry never matches.
 */
package unnamed;

final class HasPrefixIon extends Condition {
  private IonType ionType;

  HasPrefixIon(String true_, String false_, IonType ion) {
    super(true_, false_);
    ionType = ion;
  }

  @Override
  public final boolean matches(Object cand) {
    Candidate node = (Candidate) cand;
    if (node.prefix == null) return false;

    AttributeValue info;

    if ((info = (AttributeValue) node.prefix.ionInfos.get(ionType)) == null) return false;

    return info.isPresent();
  }
}
