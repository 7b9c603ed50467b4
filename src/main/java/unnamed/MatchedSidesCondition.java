/*
 * Takes no ion type: any entry on a node counts as a match.
 */
package unnamed;

/** Counts the nodes beside a candidate's residue that match any ion, and tests the count. */
final class MatchedSidesCondition extends Condition {
  private int count;

  MatchedSidesCondition(String true_, String false_, int count) {
    super(true_, false_);
    this.count = count;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate cand = (Candidate) obj;
    int sides = 0;
    if (cand.prefix != null && !cand.prefix.ionInfos.isEmpty()) sides++;
    if (cand.suffix != null && !cand.suffix.ionInfos.isEmpty()) sides++;
    // A count of 1 means exactly one side matches, whichever side it is.
    return sides == count;
  }
}
