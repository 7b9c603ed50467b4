/*
 * Lists the fragment ion types, each with a mass offset and a charge. toMz adds the offset to a
 * neutral fragment mass and divides by the charge, and toMass undoes this. nTerminal and cTerminal
 * split the types by peptide end, and ordered sets the priority CandidateFactory uses when ions
 * share a peak.
 */
package unnamed;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;

public enum IonType {
  y(ChemicalFormula.WATER.mass + Element.proton.mass, 1),
  y_18(Element.proton.mass, 1),
  y_17(ChemicalFormula.WATER.mass + Element.proton.mass - ChemicalFormula.AMMONIA.mass, 1),
  y2(ChemicalFormula.WATER.mass + Element.proton.mass * 2, 2),
  b(Element.proton.mass, 1),
  b_18(Element.proton.mass - ChemicalFormula.WATER.mass, 1),
  b_17(Element.proton.mass - ChemicalFormula.AMMONIA.mass, 1),
  b2(Element.proton.mass * 2, 2),
  a(Element.proton.mass - Element.C.mass - Element.O.mass, 1);

  public static final EnumSet nTerminal = EnumSet.of(b, b2, b_17, b_18, a);
  public static final EnumSet cTerminal = EnumSet.of(y, y2, y_17, y_18);

  public static final List ordered =
      Arrays.asList(new IonType[] {y, b, y2, b_18, b2, b_17, y_18, y_17, a});

  private final double offset;
  private int charge;

  IonType(double offset, int charge) {
    this.offset = offset;
    this.charge = charge;
  }

  public final double toMz(double peptideMass) {
    return (peptideMass + offset) / charge;
  }

  public final double toMass(double mz) {
    return (mz * charge) - offset;
  }
}
