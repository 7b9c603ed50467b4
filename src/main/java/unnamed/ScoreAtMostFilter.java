package unnamed;

final class ScoreAtMostFilter extends Condition
{
    private int maxScore;
    private IonType key;

    ScoreAtMostFilter(String accession, String name, IonType key, int maxScore) {
        super(accession,name);
        this.key = key;
        this.maxScore = maxScore;
    }

    @Override
    public final boolean matches(Object ionNode) {
        IonNode node=(IonNode)ionNode;
        if (node.ionInfos.containsKey(key)) {
            AttributeValue value = (AttributeValue) node.ionInfos.get(key);
            if (!IonNode.assertionsOff && value == null) {
                throw new AssertionError();
            }
            // The rank goes through IonNode.log2Bucket before the comparison, so maxScore bounds
            // the bucket, not the raw rank. A node without the key never matches.
            if (IonNode.log2Bucket(value.shape.rank) <= maxScore) {
                return true;
            }
        }
        return false;
    }

}
