/*
 * The sites a ModificationSpec can target, as parsed from its three-character site code.
 */
package unnamed;

public enum ModLocation{
    nTerm, cTerm, rGroup;
}
