/*
 * A Condition that holds only for a Candidate whose getCharge() equals expectedCharge exactly;
 * both strings pass unchanged to Condition.
 */
package unnamed;

final class ChargeFilter extends Condition {
    private int expectedCharge;

    ChargeFilter(String true_, String false_, int expectedCharge) {
        super(true_, false_);

        this.expectedCharge = expectedCharge;
    }

    @Override
    public final boolean matches(Object o) {
        if (((Candidate) o).getCharge() == expectedCharge)
            return true;
        return false;
    }
}
