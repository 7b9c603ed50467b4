/*
 * Bundles three untyped values so that one call can return them together, and each reader casts a
 * field to the type it expects.
 */
package unnamed;

/**
 * A holder of three values: a parsed tree node with its name and last line, or a spectrum's
 * outcome with the search and scorer that made it.
 */
public final class ParseResult {
    public final Object node;
    public final Object name;
    public final Object index;

    public ParseResult(Object node, Object name, Object index) {
        this.node = node;
        this.name = name;
        this.index = index;
    }
}
