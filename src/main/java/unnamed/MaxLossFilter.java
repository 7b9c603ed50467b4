package unnamed;

final class MaxLossFilter extends Condition {
	private int maxDifference;

	MaxLossFilter(String label, String regex, int maxDifference) {
		super(label, regex);
		this.maxDifference = maxDifference;
	}
	
	@Override
	public final boolean matches(Object ion) {
		final IonNode node = (IonNode) ion;
		// Inclusive; a negative difference always passes.
		return node.pepMass - node.prefixMass <= maxDifference;
	}
}
