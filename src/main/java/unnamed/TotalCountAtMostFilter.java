package unnamed;

final class TotalCountAtMostFilter extends Condition {
    private int maxTotal;
    private IonType key;

    TotalCountAtMostFilter(String param1, String param2, IonType key, int maxTotal) {
        super(param1,param2);
        this.key = key;
        this.maxTotal = maxTotal;
    }

    @Override
    public final boolean matches( Object ionNode) {
        IonNode node=(IonNode)ionNode;
        if(node.ionInfos.containsKey(this.key)){
                // This is the same inclusive prefix-bucket test as SiteCountAtMostFilter. The key
                // must be present first, so a missing key never matches.
                if(node.prefixBucketOf(this.key) <= this.maxTotal){
                    return true;
                }
        }
        return false;
    }
}
