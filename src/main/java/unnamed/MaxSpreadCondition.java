package unnamed;

final class MaxSpreadCondition extends Condition {
  private int maxSpread;

  MaxSpreadCondition(String true_, String false_, int maxspread) {
    super(true_, false_);
    maxSpread = maxspread;
  }

  @Override
  public final boolean matches(Object cand) {
    Candidate node = (Candidate) cand;
    boolean bool;
    // Terminal candidates always match. Others need a suffix node whose pepMass minus
    // prefixMass is within maxSpread.
    if ((bool = node.isTerminal())) return bool;

    return node.suffix.pepMass - node.suffix.prefixMass <= maxSpread;
  }
}
