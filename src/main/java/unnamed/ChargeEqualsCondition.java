package unnamed;

final class ChargeEqualsCondition extends Condition {
  private int charge;

  ChargeEqualsCondition(String true_, String false_, int charge) {
    super(true_, false_);
    this.charge = charge;
  }

  @Override
  public final boolean matches(Object node) {
    // Matches only when the node's charge equals this charge exactly.
    return ((IonNode) node).charge == charge;
  }
}
