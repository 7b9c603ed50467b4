package unnamed;

final class IntegerCountAtLeastFilter extends Condition {

    private int minBase;
    private IonType key;

    IntegerCountAtLeastFilter(String true_,String false_,IonType key, int minBase) {
        super(true_,false_);
        this.key = key;
        this.minBase = minBase;
    }

    @Override
    public final boolean matches(Object obj){
        IonNode node=(IonNode)obj;
        Integer base;
        // This reads heights, not ionInfos. A missing entry yields null and never matches, and
        // the null check comes before unboxing.
        if((base=(Integer)node.heights.get(this.key)) != null && base >=this.minBase)
            return true;
        return false;
    }

}
