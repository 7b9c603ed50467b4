/*
 * Filter that matches an IonNode whose ion is one fixed IonType, naming itself with "=" or "!="
 * for either side.
 */
package unnamed;

final class BaseIonFilter implements Filter {
	private IonType baseIon;

	BaseIonFilter(IonType ion) {
		this.baseIon = ion;
	}

	@Override
	public final String nameFor(boolean whether) {
		if (whether)
			return "baseIon=" + baseIon.name();
		else
			return "baseIon!=" + baseIon.name();
	}

	@Override
	public final boolean matches(Object ion) {
		return ((IonNode) ion).ion == baseIon;
	}
}
