package unnamed;

final class ProteinModPresenceFilter extends Condition {
    private IonType modKey;

    ProteinModPresenceFilter(String description, String name, IonType modKey) {
        super(description, name);

        this.modKey = modKey;
    }

    @Override
    public final boolean matches(Object o) {
        Candidate candidate = (Candidate) o;
        // Matches when the right side exists and maps modKey to any non-null ion type; o must be a
        // Candidate.
        if (candidate.suffix != null &&
                candidate.suffix.bestIons.get(modKey) != null)
            return true;
        return false;
    }
}
