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
    boolean bool;
    // A candidate without a residue always matches; otherwise the prefix node must be non-null.
    if ((bool = node.residue == null)) return bool;

    return node.prefix.suffixMass <= maxGap;
  }
}
