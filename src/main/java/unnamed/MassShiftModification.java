/*
 * A residue defined only by a mass shift and named by that mass in brackets; name and toString
 * both return the label.
 */
package unnamed;

public final class MassShiftModification implements Residue{
	
    private String label;
    private double mass;
	
	public MassShiftModification(double mass) {
		this.mass=mass;
		// Locale.ROOT keeps the decimal point whatever the default locale, so 15.99491 always
		// becomes "[15.9949]".
		label=String.format(java.util.Locale.ROOT,"[%.4f]",mass);
	}

	@Override//返回修饰的更方便的名称
	public final String name(){
		return label;
	}
	
	@Override
	public final double getMass(){
		return mass;
	}
	
	@Override//返回修饰的更方便的名称
	public final String toString(){
		return name();
	}

}
