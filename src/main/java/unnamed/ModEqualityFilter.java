package unnamed;

final class ModEqualityFilter extends Condition {
    private IonType ionType;
    private IonType partner;

    ModEqualityFilter(String true_, String false_, IonType ionType, IonType partner) {
        super(true_, false_);

        this.ionType = ionType;
        this.partner = partner;
    }

    @Override
    public final boolean matches(Object o) {
        Candidate candidate = (Candidate) o;
        // Compared by reference; a null left side never matches, while a missing key matches when
        // partner is null.
        if (candidate.prefix != null &&
                candidate.prefix.bestIons.get(ionType) == partner)
            return true;
        return false;
    }
}
