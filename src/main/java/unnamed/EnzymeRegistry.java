/*
 * Keeps the known proteases in a map keyed by name and builds it on the first lookup; forName
 * returns the protease under that exact name, or null if none.
 */
package unnamed;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EnzymeRegistry {
	private static EnzymeRegistry instance;

	private final List enzymes;
	private final Map enzymesByName = new HashMap();

	private EnzymeRegistry(){
		enzymes = Arrays.asList(new Protease[] { new TrypsinEnzyme(), new LysCProtease(), new NonSpecificProtease() });
		for (final Iterator it = enzymes.iterator(); it.hasNext();) {
			final Protease p = (Protease) it.next();
			// A later protease with the same name replaces the earlier one in the map.
			enzymesByName.put(p.name, p);
		}
	}

	public static Protease forName(String name) {
		if (instance== null) instance = new EnzymeRegistry();

        return (Protease)instance.enzymesByName.get(name);
	}

}
