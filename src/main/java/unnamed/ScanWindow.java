package unnamed;

/**
 * Public, unchecked fields holding a scan's index range, mass and charge.
 */
public final class ScanWindow {

  public int startIndex;

  public int endIndex;

  public double mass;

  public int charge;
}
