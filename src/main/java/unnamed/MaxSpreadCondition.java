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
    // Terminal candidates always match. Others need a suffix node whose pepMass minus
    // prefixMass is within maxSpread.
    if (node.isTerminal()) return true;

    return node.suffix.pepMass - node.suffix.prefixMass <= maxSpread;
  }
}
