package unnamed;

final class MinOtherTotalFilter extends Condition
{
    private int minMass;

    MinOtherTotalFilter(String true_, String false_, int minMass) {
        super(true_, false_);
        this.minMass = minMass;
    }

    @Override
    public final boolean matches(Object obj) {
        // The bound on pepMass is inclusive; an argument that is not an IonNode throws
        // ClassCastException.
        if (((IonNode)obj).pepMass >= minMass) {
            return true;
        }
        return false;
    }

}
