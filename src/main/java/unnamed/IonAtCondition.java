/*
 * Tests only whether the ion type is present on one side, ignoring rank, charge and error.
 */
package unnamed;

/** Whether the prefix or the suffix node matches the ion type, by any peak of an isotope series. */
final class IonAtCondition extends Condition {
  private IonType ionType;
  private boolean prefixSide;

  IonAtCondition(String true_, String false_, IonType ionType, boolean prefixSide) {
    super(true_, false_);
    this.ionType = ionType;
    this.prefixSide = prefixSide;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate cand = (Candidate) obj;
    IonNode node = prefixSide ? cand.prefix : cand.suffix;
    // A missing node fails, so the suffix test is always false for the last residue.
    return node != null && node.ionInfos.containsKey(ionType);
  }
}
