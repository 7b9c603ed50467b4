package unnamed;

final class CountAtLeastFilter extends Condition {

    private IonType key;
    private int minHeight;

    CountAtLeastFilter(String true_, String false_, IonType key, int minHeight) {
        super(true_,false_);
        this.key = key;
        this.minHeight = minHeight;
    }

    @Override
    public final boolean matches(Object ionNode) {
        IonNode node =(IonNode) ionNode;
        // A node lacking the key never matches; otherwise its intensity bucket must reach
        // minHeight, inclusive.
        if (node.ionInfos.containsKey(key) && node.intensityBucketOf(key) >= this.minHeight) {
            return true;
        }
        return false;
    }

}
