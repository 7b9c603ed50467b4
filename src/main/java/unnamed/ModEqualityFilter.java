package unnamed;

final class ModEqualityFilter extends Condition {
    private IonType modKey;
    private IonType modValue;

    ModEqualityFilter(String description, String name, IonType modKey, IonType modValue) {
        super(description, name);

        this.modKey = modKey;
        this.modValue = modValue;
    }

    @Override
    public final boolean matches(Object o) {
        ModEqualityFilter filter = this;
        Candidate candidate = (Candidate) o;
        // Compared by reference; a null left side never matches, while a missing key matches when
        // modValue is null.
        if (candidate.prefix != null &&
                candidate.prefix.bestIons.get(filter.modKey) == filter.modValue)
            return true;
        return false;
    }
}
