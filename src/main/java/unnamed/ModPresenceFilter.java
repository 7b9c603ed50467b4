package unnamed;

final class ModPresenceFilter extends Condition {
    private IonType modKey;

    ModPresenceFilter(String description, String name, IonType modKey) {
        super(description, name);

        this.modKey = modKey;
    }

    @Override
    public final boolean matches(Object o) {
        Candidate candidate = (Candidate) o;
        // Matches when the left side exists and maps modKey to any non-null ion type; o must be a
        // Candidate.
        if (candidate.prefix != null &&
                candidate.prefix.bestIons.get(modKey) != null)
            return true;
        return false;
    }
}
