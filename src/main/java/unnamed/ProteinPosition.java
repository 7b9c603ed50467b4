/*
 * Five constants whose declaration order fixes their ordinals and natural ordering.
 */
package unnamed;

public enum ProteinPosition {
    proNTerm,
    proCTerm,
    pepNterm,
    pepCterm,
    middle
}
