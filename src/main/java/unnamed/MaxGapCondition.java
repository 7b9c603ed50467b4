package unnamed;

final class MaxGapCondition extends Condition {
  private int maxGap;

  MaxGapCondition(String true_, String false_, int maxgap) {
    super(true_, false_);
    maxGap = maxgap;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate node = (Candidate) obj;
    // The first residue has no prefix node and always matches.
    if (node.prefix == null) return true;

    return node.prefix.prefixMass <= maxGap;
  }
}
