/*
 * Reads the height for the ion type from the prefix node when the candidate is terminal, otherwise
 * from the suffix node. It matches only when that height exists and is at least minBase.
 */
package unnamed;

final class MinIonCountCondition extends Condition {
  private IonType ionType;
  private int minBase;

  MinIonCountCondition(String true_, String false_, IonType ionType, int minBase) {
    super(true_, false_);
    this.ionType = ionType;
    this.minBase = minBase;
  }

  @Override
  public final boolean matches(Object obj) {
    Integer heightAtNode;
    Candidate cand = (Candidate) obj;
    if (cand.isTerminal()) heightAtNode = (Integer) cand.prefix.heights.get(ionType);

    else heightAtNode = (Integer) cand.suffix.heights.get(ionType);

    return heightAtNode != null && heightAtNode.intValue() >= minBase;
  }
}
