/*
 * A Condition that holds when the candidate's residue at a fixed offset is the very Residue object
 * given.
 */
package unnamed;

/** Tests the residue at an offset from the candidate's: -1 the one before, 0 its own, 1 the next. */
final class ResidueCondition extends Condition {
  private Residue residue;
  private int offset;

  ResidueCondition(String true_, String false_, Residue residue, int offset) {
    super(true_, false_);
    this.residue = residue;
    this.offset = offset;
  }

  @Override
  public final boolean matches(Object obj) {
    Candidate cand = (Candidate) obj;
    // Residues are shared objects, so identity suffices; a missing neighbour never matches.
    return (offset < 0 ? cand.prevres : offset > 0 ? cand.nextres : cand.residue) == residue;
  }
}
