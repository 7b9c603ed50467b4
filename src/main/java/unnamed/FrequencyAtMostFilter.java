package unnamed;

final class FrequencyAtMostFilter extends Condition {

    private IonType key;
    private int maxFrequency;

    FrequencyAtMostFilter(String param1, String param2, IonType type, int maxFrequency) {
        super(param1,param2);
        this.key = type;
        this.maxFrequency = maxFrequency;
    }

    @Override
    public final boolean matches(Object obj) {
        IonNode node =(IonNode)obj;
        // This uses the suffix bucket, not the prefix bucket. A node without the key never
        // matches.
        if(node.ionInfos.containsKey(this.key) && node.suffixBucketOf(this.key) <= this.maxFrequency) {
            return true;
        }
        return false;
    }
}
