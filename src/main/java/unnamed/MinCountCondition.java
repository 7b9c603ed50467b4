package unnamed;

final class MinCountCondition extends Condition {
  private int minCount;

  MinCountCondition(String true_, String false_, int mincount) {
    super(true_, false_);
    minCount = mincount;
  }

  @Override
  public final boolean matches(Object cand) {
    // Passes when the count reaches the minimum; equality passes.
    return ((Candidate) cand).getCharge() >= minCount;
  }
}
