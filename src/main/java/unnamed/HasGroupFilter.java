/*
 * Condition that holds when the ion node's ion is non-null, the anchored case.
 */
package unnamed;

final class HasGroupFilter extends Condition {
		HasGroupFilter(String true_, String false_) {
			super(true_, false_);
		}


		@Override
		public final boolean matches(Object ion) {
			return ((IonNode) ion).ion != null;
		}
}
