package unnamed;

final class CountAtLeastFilter extends Condition {

    private IonType key;
    private int minCount;

    CountAtLeastFilter(String accession, String name, IonType key, int minCount) {
        super(accession,name);
        this.key = key;
        this.minCount = minCount;
    }

    @Override
    public final boolean matches(Object ionNode) {
        IonNode node =(IonNode) ionNode;
        // A node lacking the key never matches; otherwise its intensity bucket must reach
        // minCount, inclusive.
        if (node.ionInfos.containsKey(key) && node.intensityBucketOf(key) >= this.minCount) {
            return true;
        }
        return false;
    }

}
