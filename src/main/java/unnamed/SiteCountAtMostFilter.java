package unnamed;

final class SiteCountAtMostFilter extends Condition {
    private IonType key;
    private int maxCount;

    SiteCountAtMostFilter(String param1, String param2, IonType key, int maxCount) {
        super(param1,param2);
        this.key = key;
        this.maxCount = maxCount;
    }

    @Override
    public final boolean matches(Object obj) {
        IonNode node=(IonNode)obj;
        // A node without the key never matches; otherwise its prefix bucket must not exceed
        // maxCount.
        if (node.ionInfos.containsKey(key) && node.prefixBucketOf(key) <= maxCount) {
            return true;
        }
        return false;
    }

}
