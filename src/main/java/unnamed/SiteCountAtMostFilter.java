package unnamed;

final class SiteCountAtMostFilter extends Condition {
    private IonType key;
    private int maxRank;

    SiteCountAtMostFilter(String true_, String false_, IonType key, int maxRank) {
        super(true_,false_);
        this.key = key;
        this.maxRank = maxRank;
    }

    @Override
    public final boolean matches(Object obj) {
        IonNode node=(IonNode)obj;
        // A node without the key never matches; otherwise its prefix bucket must not exceed
        // maxRank.
        if (node.ionInfos.containsKey(key) && node.prefixBucketOf(key) <= maxRank) {
            return true;
        }
        return false;
    }

}
