package unnamed;

/**
 * A Condition on the right side of a Candidate: the attribute stored under modKey must carry an
 * ion of the given charge.
 */
final class ModIndexFilter extends Condition {
    private IonType modKey;
    private int expectedCharge;

    ModIndexFilter(String description, String name, IonType modKey, int expectedCharge) {
        super(description, name);

        this.modKey = modKey;
        this.expectedCharge = expectedCharge;
    }

    @Override
    public final boolean matches(Object o) {
        ModIndexFilter filter = this;
        // o must be a Candidate; anything else throws ClassCastException.
        Candidate candidate = (Candidate) o;
        if (candidate.suffix != null) {
            AttributeValue attribute;
            // Matches only when the right side exists and its attribute under modKey has an ion
            // whose charge equals expectedCharge exactly.
            if ((attribute = (AttributeValue) candidate.suffix.ionInfos.get(filter.modKey)) != null &&
                    attribute.shape.usage == filter.expectedCharge)
                return true;
        }
        return false;
    }
}
