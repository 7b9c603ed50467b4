package unnamed;

/**
 * A Condition on the right side of a Candidate: the attribute stored under ionType must carry an
 * ion of the given charge.
 */
final class ModIndexFilter extends Condition {
    private IonType ionType;
    private int expectedCharge;

    ModIndexFilter(String true_, String false_, IonType ionType, int expectedCharge) {
        super(true_, false_);

        this.ionType = ionType;
        this.expectedCharge = expectedCharge;
    }

    @Override
    public final boolean matches(Object o) {
        // o must be a Candidate; anything else throws ClassCastException.
        Candidate candidate = (Candidate) o;
        if (candidate.suffix != null) {
            AttributeValue attribute;
            // Matches only when the right side exists and its attribute under ionType has an ion
            // whose charge equals expectedCharge exactly.
            if ((attribute = (AttributeValue) candidate.suffix.ionInfos.get(ionType)) != null &&
                    attribute.shape.usage == expectedCharge)
                return true;
        }
        return false;
    }
}
