package unnamed;

final class MinOtherTotalFilter extends Condition
{
    private int minOther;

    MinOtherTotalFilter(String s, String s1, int minOther) {
        super(s, s1);
        this.minOther = minOther;
    }

    @Override
    public final boolean matches(Object obj) {
        // The bound on pepMass is inclusive; an argument that is not an IonNode throws
        // ClassCastException.
        if (((IonNode)obj).pepMass >= minOther) {
            return true;
        }
        return false;
    }

}
