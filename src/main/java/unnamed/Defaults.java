/*
 * Holds one public constant, DEFAULT_LEVEL, with the value 1.
 */
package unnamed;

public final class Defaults {
  public static final int DEFAULT_LEVEL = 1;

  static {
    (new int[1])[0] = 1;
  }
}
