package unnamed;

final class ProteinModEqualityFilter extends Condition {
    private IonType modKey;
    private IonType modValue;

    ProteinModEqualityFilter(String description, String name, IonType modKey, IonType modValue) {
        super(description, name);

        this.modKey = modKey;
        this.modValue = modValue;
    }

    @Override
    public final boolean matches(Object o) {
        ProteinModEqualityFilter filter = this;
        Candidate candidate = (Candidate) o;
        // Reference comparison against the left side's ion types; a null left side never matches,
        // and a missing key matches a null modValue.
        if (candidate.prefix != null &&
                candidate.prefix.bestIons.get(filter.modKey) == filter.modValue)
            return true;
        return false;
    }
}
