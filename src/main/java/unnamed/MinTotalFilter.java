package unnamed;

final class MinTotalFilter extends Condition {
    private int minCharge;

    MinTotalFilter(String true_, String false_, int minCharge) {
        super(true_,false_);
        this.minCharge = minCharge;
    }

    @Override
    public final boolean matches(Object obj) {
        IonNode node=(IonNode)obj;
        // The bound is inclusive: a charge equal to minCharge still matches.
        if(node.charge >= this.minCharge)
            return true;
        return false;
    }

}
