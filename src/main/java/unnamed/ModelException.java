/*
 * Unchecked exception that carries only a message, so methods need no throws clause for it.
 */
package unnamed;

public final class ModelException extends RuntimeException {

  public ModelException(String what) {
    super(what);
  }
}
