/*
 * Matches an IonNode that has an ionInfos entry for the key and whose suffix bucket is at most
 * maxHalfRank, inclusive; the containsKey test runs first.
 */
package unnamed;

final class FrequencyAtMostFilter extends Condition {

    private IonType key;
    private int maxHalfRank;

    FrequencyAtMostFilter(String true_, String false_, IonType type, int maxHalfRank) {
        super(true_,false_);
        this.key = type;
        this.maxHalfRank = maxHalfRank;
    }

    @Override
    public final boolean matches(Object obj) {
        IonNode node =(IonNode)obj;
        if(node.ionInfos.containsKey(this.key) && node.suffixBucketOf(this.key) <= this.maxHalfRank) {
            return true;
        }
        return false;
    }
}
