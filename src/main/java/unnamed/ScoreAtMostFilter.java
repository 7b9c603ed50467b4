package unnamed;

final class ScoreAtMostFilter extends Condition
{
    private int maxRank;
    private IonType key;

    ScoreAtMostFilter(String true_, String false_, IonType key, int maxRank) {
        super(true_,false_);
        this.key = key;
        this.maxRank = maxRank;
    }

    @Override
    public final boolean matches(Object ionNode) {
        IonNode node=(IonNode)ionNode;
        if (node.ionInfos.containsKey(key)) {
            AttributeValue value = (AttributeValue) node.ionInfos.get(key);
            if (!IonNode.assertionsOff && value == null) {
                throw new AssertionError();
            }
            // The rank goes through IonNode.log2Bucket before the comparison, so maxRank bounds
            // the bucket, not the raw rank. A node without the key never matches.
            if (IonNode.log2Bucket(value.shape.rank) <= maxRank) {
                return true;
            }
        }
        return false;
    }

}
