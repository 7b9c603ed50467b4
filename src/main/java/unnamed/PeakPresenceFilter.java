/*
 * Condition that holds when the node's ionInfos map has a non-null entry for the given IonType.
 */
package unnamed;

final class PeakPresenceFilter extends Condition {
	private IonType ionType;

	PeakPresenceFilter(String true_, String false_, IonType ionType) {
		super(true_, false_);
		this.ionType = ionType;
	}

	@Override
	public final boolean matches(Object ion) {
		return ((IonNode) ion).ionInfos.get(ionType) != null;
	}
}
