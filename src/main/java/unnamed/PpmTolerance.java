/*
 * Drops the last three characters, parses the rest and scales it by one millionth, so "10ppm"
 * gives 0.01 at m/z 1000.
 */
package unnamed;

public final class PpmTolerance extends ErrorTolerance {

  private final double scale;
  private final String text;

  public PpmTolerance(String value) {
    text = value;
    scale = Double.parseDouble((value.substring(0, value.length() - 3)).trim()) * .000001;
  }

  @Override
  public final double getTolerance(double value) {
    return value * scale;
  }

  @Override
  public final String toString() {
    return text;
  }
}
