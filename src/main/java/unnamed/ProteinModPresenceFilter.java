package unnamed;

final class ProteinModPresenceFilter extends Condition {
    private IonType ionType;

    ProteinModPresenceFilter(String true_, String false_, IonType ionType) {
        super(true_, false_);

        this.ionType = ionType;
    }

    @Override
    public final boolean matches(Object o) {
        Candidate candidate = (Candidate) o;
        // Matches when the right side exists and maps ionType to any non-null ion type; o must be a
        // Candidate.
        if (candidate.suffix != null &&
                candidate.suffix.bestIons.get(ionType) != null)
            return true;
        return false;
    }
}
