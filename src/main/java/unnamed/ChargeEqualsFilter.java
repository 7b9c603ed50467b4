/*
 * Matches an IonNode whose AttributeValue under the configured IonType exists and whose
 * shape.usage equals the stored charge exactly; a node without that entry never matches.
 */
package unnamed;

final class ChargeEqualsFilter extends Condition {


    private int charge;
    private  IonType key;

    ChargeEqualsFilter(String true_,String false_, IonType key,int charge) {
        super(true_,false_);
        this.key = key;
        this.charge = charge;
    }

    @Override
    public final boolean matches(Object ionNode) {
        IonNode node=(IonNode) ionNode;
        AttributeValue value;
        if((value=(AttributeValue)node.ionInfos.get(this.key)) != null && value.shape.usage == this.charge){
                return true;
        }
        return false;
    }
}
