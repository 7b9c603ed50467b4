package unnamed;

final class MaxChargeFilter extends Condition {
	private int maxMass;

	MaxChargeFilter(String true_, String false_, int maxMass) {
		super(true_, false_);
		this.maxMass = maxMass;
	}

	@Override
	public final boolean matches(Object ion) {
		// Compares prefixMass against maxMass; equal values are accepted.
		return ((IonNode) ion).prefixMass <= maxMass;
	}
}
