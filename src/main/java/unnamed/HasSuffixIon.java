/*
 * Matches a candidate whose suffix node has an entry for the ion type that reports itself present;
 * a missing suffix node or entry never matches.
 */
package unnamed;

final class HasSuffixIon extends Condition {
  private IonType ionType;

  HasSuffixIon(String true_, String false_, IonType ion) {
    super(true_, false_);
    ionType = ion;
  }

  @Override
  public final boolean matches(Object cand) {
    Candidate node = (Candidate) cand;
    if (node.suffix == null) return false;

    AttributeValue info;

    if ((info = (AttributeValue) node.suffix.ionInfos.get(ionType)) == null) return false;

    return info.isPresent();
  }
}
