package unnamed;

final class ProteinModEqualityFilter extends Condition {
    private IonType ionType;
    private IonType partner;

    ProteinModEqualityFilter(String true_, String false_, IonType ionType, IonType partner) {
        super(true_, false_);

        this.ionType = ionType;
        this.partner = partner;
    }

    @Override
    public final boolean matches(Object o) {
        Candidate candidate = (Candidate) o;
        // Reference comparison against the left side's ion types; a null left side never matches,
        // and a missing key matches a null partner.
        if (candidate.prefix != null &&
                candidate.prefix.bestIons.get(ionType) == partner)
            return true;
        return false;
    }
}
