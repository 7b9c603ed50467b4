/*
 * Stores the two outcome labels and returns one of them by outcome. Subclasses supply only
 * matches.
 */
package unnamed;

/**
 * A filter that holds the names of its true and false outcomes.
 */
public abstract class Condition implements Filter {
    private final String trueName;
    private final String falseName;

    protected Condition(String trueName, String falseName) {
        this.trueName = trueName;
        this.falseName = falseName;
    }

    @Override
    public final String nameFor(boolean outcome) {
        return outcome ? trueName : falseName;
    }
}
