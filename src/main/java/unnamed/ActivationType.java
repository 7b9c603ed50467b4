package unnamed;

/**
 * This enumeration is the list of activation types currently supported by
 * software.
 */
public enum ActivationType {

	/**
	 * Collision-Induced Dissociation.
	 */
	CID,
	/**
	 * Higher-Energy C-Trap Dissociation.
	 */
	HCD
}
