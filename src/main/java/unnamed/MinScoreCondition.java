/*
 * Takes pepMass from the suffix node, or from the prefix node when there is no suffix, and matches
 * when it is at least minMass.
 */
package unnamed;

final class MinScoreCondition extends Condition {
  private int minMass;

  MinScoreCondition(String true_, String false_, int minmass) {
    super(true_, false_);
    minMass = minmass;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate node = (Candidate) obj;
    double pepMass = (node.suffix != null ? node.suffix : node.prefix).pepMass;
    return pepMass >= minMass;
  }
}
