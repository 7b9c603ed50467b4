package unnamed;

final class MinTotalFilter extends Condition {
    private int minTotal;

    MinTotalFilter(String accession, String name, int minTotal) {
        super(accession,name);
        this.minTotal = minTotal;
    }

    @Override
    public final boolean matches(Object obj) {
        IonNode node=(IonNode)obj;
        // The bound is inclusive: a charge equal to minTotal still matches.
        if(node.charge >= this.minTotal)
            return true;
        return false;
    }

}
