package unnamed;

final class ContainsValidFilter extends Condition {
    private IonType key;

    ContainsValidFilter(String param1, String param2, IonType ionType) {
        super(param1,param2);
        this.key = ionType;
    }

    @Override
    public final boolean matches(Object ionNode) {
        AttributeValue value ;
        IonNode node=(IonNode)ionNode;
        // Matches only when the key maps to a non-null value whose isPresent is true.
        if ((value = (AttributeValue) node.ionInfos.get(this.key)) != null && value.isPresent()) {
            return true;
        }
        return false;
    }

}
