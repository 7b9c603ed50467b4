/*
 * Tests only the prefix node, so the first residue always fails. The offset is signed, so a
 * negative shift bounds peaks that lie below the expected m/z.
 */
package unnamed;

/**
 * Bounds the signed offset of the prefix node's peak for the ion type from its expected m/z, in
 * sixteenths of the primary tolerance: at least the shift, or at most it.
 */
final class MassShiftCondition extends Condition {
  private IonType ionType;
  private int shift;
  private boolean atLeast;

  MassShiftCondition(String true_, String false_, IonType ionType, int shift, boolean atLeast) {
    super(true_, false_);
    this.ionType = ionType;
    this.shift = shift;
    this.atLeast = atLeast;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate cand = (Candidate) obj;
    IonNode node = cand.prefix;
    AttributeValue value;
    if (node == null || (value = (AttributeValue) node.ionInfos.get(ionType)) == null) return false;
    // The same masses as IonNode.errorBucketOf: N-terminal types use prefixMass, others the rest.
    double mass = IonType.nTerminal.contains(ionType) ? node.prefixMass : node.pepMass - node.prefixMass;
    double expected = ionType.toMz(mass);
    // Example: a peak at 500.010, an expected 500.000 and a tolerance of 0.02 give 16 * 0.01 /
    // 0.02 = 8. The cast truncates toward zero, so -0.5 becomes 0.
    int offset = (int) (16 * (value.peak.mz - expected) / cand.primary.getTolerance(expected));
    // Both bounds are inclusive.
    return atLeast ? offset >= shift : offset <= shift;
  }
}
