/*
 * Matches when the candidate's getCharge() is at least minCharge; with minCharge 2, charge 1
 * fails.
 */
package unnamed;

final class MinCountCondition extends Condition {
  private int minCharge;

  MinCountCondition(String true_, String false_, int mincharge) {
    super(true_, false_);
    minCharge = mincharge;
  }

  @Override
  public final boolean matches(Object cand) {
    return ((Candidate) cand).getCharge() >= minCharge;
  }
}
