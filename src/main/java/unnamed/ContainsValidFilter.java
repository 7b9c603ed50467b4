/*
 * Matches an IonNode that holds a non-null AttributeValue under the configured key and whose value
 * reports isPresent; a missing or null entry never matches.
 */
package unnamed;

final class ContainsValidFilter extends Condition {
    private IonType key;

    ContainsValidFilter(String true_, String false_, IonType ionType) {
        super(true_,false_);
        this.key = ionType;
    }

    @Override
    public final boolean matches(Object ionNode) {
        AttributeValue value ;
        IonNode node=(IonNode)ionNode;
        if ((value = (AttributeValue) node.ionInfos.get(this.key)) != null && value.isPresent()) {
            return true;
        }
        return false;
    }

}
