package unnamed;

final class ModPresenceFilter extends Condition {
    private IonType ionType;

    ModPresenceFilter(String true_, String false_, IonType ionType) {
        super(true_, false_);

        this.ionType = ionType;
    }

    @Override
    public final boolean matches(Object o) {
        Candidate candidate = (Candidate) o;
        // Matches when the left side exists and maps ionType to any non-null ion type; o must be a
        // Candidate.
        if (candidate.prefix != null &&
                candidate.prefix.bestIons.get(ionType) != null)
            return true;
        return false;
    }
}
