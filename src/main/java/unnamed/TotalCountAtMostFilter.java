package unnamed;

final class TotalCountAtMostFilter extends Condition {
    private int maxRank;
    private IonType key;

    TotalCountAtMostFilter(String true_, String false_, IonType key, int maxRank) {
        super(true_,false_);
        this.key = key;
        this.maxRank = maxRank;
    }

    @Override
    public final boolean matches( Object ionNode) {
        IonNode node=(IonNode)ionNode;
        if(node.ionInfos.containsKey(this.key)){
                // This is the same inclusive prefix-bucket test as SiteCountAtMostFilter. The key
                // must be present first, so a missing key never matches.
                if(node.prefixBucketOf(this.key) <= this.maxRank){
                    return true;
                }
        }
        return false;
    }
}
