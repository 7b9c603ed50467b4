/*
 * Abstract base that holds a name; subclasses supply two EnumSets of amino acids.
 */
package unnamed;

import java.util.EnumSet;

public abstract class Protease {
    public final String name;

    public Protease(String name) {
        this.name = name;
    }

    public abstract EnumSet getPrecedingSites();

    public abstract EnumSet getCleavageSites();
}
