/*
 * Particles and elements with fixed masses in unified atomic mass units, exposed through
 * MassProvider for use in mass sums.
 */
package unnamed;

public enum Element implements MassProvider{
	
    electron(0.00054857990924D), proton(1.00727646677D), H(1.007825032D), C(12D), N(14.003074005D), O(15.994914622D), P(30.97376151D), 
    S(31.97207069D), Na(22.98977D), Se(79.9165205D);
	
    public final double mass;
    
    private Element(double d)
    {
        mass = d;
    }
    
	@Override//返回使用统一原子质量单位的质量
	public final double getMass(){
		return mass;
	}

}
