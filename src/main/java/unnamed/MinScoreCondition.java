package unnamed;

final class MinScoreCondition extends Condition {
  private int minScore;

  MinScoreCondition(String true_, String false_, int minscore) {
    super(true_, false_);
    minScore = minscore;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate node = (Candidate) obj;
    IonNode ionprefix;
    // Uses the suffix node, or the prefix node when there is no suffix; throws if both are null.
    double totalscore = (ionprefix = node.suffix != null ? node.suffix : node.prefix).pepMass;
    return totalscore >= minScore;
  }
}
