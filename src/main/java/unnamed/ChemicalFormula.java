/*
 * Turns an element-count string into an object holding the original text and a mass summed from
 * Element masses. parse scans the text once into parallel element and count lists, folds repeated
 * elements into an EnumMap, then multiplies each total by its element's mass. Four common formulas
 * are parsed once during class initialization, and WATER_MASS copies the water mass at that
 * moment.
 */
package unnamed;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Set;

public final class ChemicalFormula implements MassProvider {
    public static final ChemicalFormula EMPTY;
    public static final ChemicalFormula WATER;
    public static final ChemicalFormula AMMONIA;
    public static final ChemicalFormula CARBON_DIOXIDE;
    public static final double WATER_MASS;

    private String formula;
    public double mass;

    private ChemicalFormula(String formula, double mass) {
        this.formula = formula;
        this.mass = mass;
    }

    @Override
    public final String toString() {
        return this.formula;
    }

    /**
     * Accepts only symbols that start with an uppercase letter, take optional lowercase letters
     * and then optional digits; a sign, space or parenthesis throws RuntimeException, and an
     * unknown symbol makes Element.valueOf throw. Example: "CH3CH2" gives C 1+1=2 and H 3+2=5.
     */
    public static ChemicalFormula parse(String formula) {
        StringBuilder element;
        StringBuilder count;
        char ch;
        List elements = new ArrayList();
        List atomCounts = new ArrayList();
        int i = 0;
        while (i < formula.length()) {
            if (!Character.isUpperCase(ch = formula.charAt(i))) {
                throw new RuntimeException(new StringBuilder("Incorrect format: ").append(formula).toString());
            }
            (element = new StringBuilder()).append(ch);
            ++i;
            for (; i < formula.length() && Character.isLowerCase(formula.charAt(i)); ++i) {
                element.append(formula.charAt(i));
            }

            elements.add(Element.valueOf(element.toString()));
            count = new StringBuilder();

            for (; i < formula.length() && Character.isDigit(formula.charAt(i)); ++i) {
                count.append(formula.charAt(i));
            }

            // A missing count means one atom; an explicit "0" adds the element but contributes no
            // mass.
            if (count.length() > 0) {
                atomCounts.add(Integer.valueOf(count.toString()));
            } else {
                atomCounts.add(Integer.valueOf(1));
            }
        }

        EnumMap elementTotals = new EnumMap(Element.class);
        int j = 0;
        while (j < elements.size()) {
            int total = ((Integer) atomCounts.get(j)).intValue();
            if (elementTotals.containsKey(elements.get(j))) {
                total += ((Integer) elementTotals.get(elements.get(j))).intValue();
            }

            elementTotals.put((Enum) elements.get(j), Integer.valueOf(total));
            ++j;
        }

        double mass = 0.0D;

        for (Element element2 : (Set<Element>) elementTotals.keySet()) {
            mass += element2.mass * ((Integer) elementTotals.get(element2)).intValue();
        }

        return new ChemicalFormula(formula, mass);
    }

    @Override
    public final double getMass() {
        return this.mass;
    }

    static {
        // The empty string parses to mass 0.0 because the scan loop never runs.
        EMPTY = parse("");
        WATER = parse("H2O");
        AMMONIA = parse("NH3");
        CARBON_DIOXIDE = parse("CO2");
        WATER_MASS = ChemicalFormula.WATER.mass;
    }
}
