/*
 * Condition that holds when pepMass minus prefixMass is at most maxDifference; for example 1500 −
 * 1200 = 300 passes for a limit of 300.
 */
package unnamed;

final class MaxLossFilter extends Condition {
	private int maxDifference;

	MaxLossFilter(String true_, String false_, int maxDifference) {
		super(true_, false_);
		this.maxDifference = maxDifference;
	}
	
	@Override
	public final boolean matches(Object ion) {
		final IonNode node = (IonNode) ion;
		return node.pepMass - node.prefixMass <= maxDifference;
	}
}
