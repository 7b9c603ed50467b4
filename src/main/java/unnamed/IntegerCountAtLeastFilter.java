package unnamed;

final class IntegerCountAtLeastFilter extends Condition {

    private int minCount;
    private IonType key;

    IntegerCountAtLeastFilter(String param1,String param2,IonType key, int minCount) {
        super(param1,param2);
        this.key = key;
        this.minCount = minCount;
    }

    @Override
    public final boolean matches(Object obj){
        IonNode node=(IonNode)obj;
        Integer count;
        // This reads heights, not ionInfos. A missing entry yields null and never matches, and
        // the null check comes before unboxing.
        if((count=(Integer)node.heights.get(this.key)) != null && count >=this.minCount)
            return true;
        return false;
    }

}
