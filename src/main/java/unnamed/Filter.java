/*
 * Used by the decision tree: matches picks the outcome and nameFor labels it.
 */
package unnamed;

/**
 * A yes/no test on a tree node's object. Each outcome has a name, by which the tree files name
 * the child that it leads to.
 */
public interface Filter {
    String nameFor(boolean outcome);

    boolean matches(Object obj);
}
