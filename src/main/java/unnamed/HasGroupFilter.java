package unnamed;

final class HasGroupFilter extends Condition {
		HasGroupFilter(String label, String regex) {
			super(label, regex);
		}


		@Override
		public final boolean matches(Object ion) {
			// Accepts a node only when its ion field is set.
			return ((IonNode) ion).ion != null;
		}
}
