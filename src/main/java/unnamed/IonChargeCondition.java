/*
 * Reads the usage field of the matched peak's shape and compares it with a fixed charge.
 */
package unnamed;

/** Whether the prefix node's peak for the ion type shows the given charge in its isotope spacing. */
final class IonChargeCondition extends Condition {
  private IonType ionType;
  private int charge;

  IonChargeCondition(String true_, String false_, IonType ionType, int charge) {
    super(true_, false_);
    this.ionType = ionType;
    this.charge = charge;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate cand = (Candidate) obj;
    AttributeValue value;
    // The first residue, with no prefix, and a prefix without the ion type both fail.
    if (cand.prefix == null || (value = (AttributeValue) cand.prefix.ionInfos.get(ionType)) == null) return false;
    return value.shape.usage == charge;
  }
}
