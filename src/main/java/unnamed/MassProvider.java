/*
 * The common contract for anything that reports a mass through getMass.
 */
package unnamed;

public interface MassProvider{

	public abstract double getMass();

}
