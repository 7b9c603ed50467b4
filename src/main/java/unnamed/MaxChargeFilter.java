package unnamed;

final class MaxChargeFilter extends Condition {
	private int maxCharge;

	MaxChargeFilter(String label, String regex, int maxCharge) {
		super(label, regex);
		this.maxCharge = maxCharge;
	}

	@Override
	public final boolean matches(Object ion) {
		// Compares prefixMass against maxCharge; equal values are accepted.
		return ((IonNode) ion).prefixMass <= maxCharge;
	}
}
