/*
 * One modification parsed from text fields: the residues it can modify, a three-character site
 * code mapped to locations, a protein-terminal flag and a mass delta. ModificationGroups places it
 * using isOnlyAt and hasLocation.
 */
package unnamed;

import java.util.EnumSet;

public final class ModificationSpec {
	
	public String name;
    String shortName;
    String description;
    private EnumSet allowedResidues;
    EnumSet locations;
    boolean proteinTerminal;
    double massDelta;
    
	@SuppressWarnings({"unchecked","rawtypes"})
	private static EnumSet parseResidues(String s){
		// "*" means every amino acid. Any other string is read one character at a time.
		if(s.equals("*"))
            return EnumSet.allOf(AminoAcid.class);
        EnumSet enumset;
        // Each character is looked up with AminoAcid.fromCode, so "STY" gives three residues;
        // repeats collapse in the set, and an empty string gives an empty set.
        for(enumset = EnumSet.noneOf(AminoAcid.class); s.length() > 0; s = s.substring(1))
            enumset.add(AminoAcid.fromCode(Character.valueOf(s.charAt(0))));
        return enumset;
	}
	
	public ModificationSpec(String name,String shortName,String description,String sites,String residues,double massDelta){
		this.name = name;
        this.shortName = shortName;
        this.description = description;
        allowedResidues = parseResidues(residues);
        EnumSet enumset;
        // The code is matched without regard to case. The first character stands for nTerm, the
        // middle for rGroup and the last for cTerm. Five patterns are accepted and anything else
        // throws.
        switch (sites.toLowerCase()){  
        	case "n--":
        		enumset = EnumSet.of(ModLocation.nTerm);
        		break;
        	case "nr-":
        		enumset = EnumSet.of(ModLocation.nTerm,ModLocation.rGroup);
        		break;
        	case "-r-":
        		enumset = EnumSet.of(ModLocation.rGroup);
        		break;
        	case "-rc":
        		enumset = EnumSet.of(ModLocation.rGroup,ModLocation.cTerm);
        		break;
        	case "--c":
        		enumset = EnumSet.of(ModLocation.cTerm);
        		break;
        	default:
        		throw new RuntimeException("Illegal codes for modified groups: "+sites.toLowerCase());
        	}
        locations = enumset;
        // Unlike the switch, this test is case-sensitive: "N--" or "--C" marks a protein terminus,
        // while "n--" is a peptide terminus. "NR-" gives nTerm plus rGroup and is
        // protein-terminal.
        proteinTerminal = sites.charAt(0)=='N' || sites.charAt(2)=='C';
        this.massDelta = massDelta;
	}
	
	//检查给定的残基可否被此修饰.
	public final boolean appliesTo(AminoAcid aminoacid){return allowedResidues.contains(aminoacid);}
	
	/**
	 * True only when this is the single location, so a "-rc" spec is not only at rGroup.
	 */
	public final boolean isOnlyAt(ModLocation modlocation){
		if(locations.size() == 1 && locations.contains(modlocation))
			return true;
		return false;
	}

	public final boolean hasLocation(ModLocation modlocation){
		return locations.contains(modlocation);
	}
}
