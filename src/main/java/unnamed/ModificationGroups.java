/*
 * Builds one ResidueSet per ProteinPosition from the allowed amino acids and the variable and
 * fixed modification specs. groupByLocation first buckets the specs by position. The middle
 * position uses every amino acid. Peptide N- and C-termini restrict the amino acids to the
 * protease's preceding and cleavage sites, and protein termini use all of them. Each terminal list
 * passes through mergeInto against a shared pool, so equivalent residues at different positions
 * become the same instance. getGroup looks up the finished set.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

public class ModificationGroups {

	/**
	 * Filled in the constructor for all five positions (middle, pepNterm, pepCterm, proNTerm,
	 * proCTerm), so getGroup finds a set for each.
	 */
	private EnumMap groups;//ProteinPosition<--->ResidueSet
	/**
	 * When assertions are enabled, a spec with no usable location throws instead of being dropped.
	 */
	private static boolean assertionsDisabled=!ModificationGroups.class.desiredAssertionStatus();

	//list1中的残基若在list中已有等价者则替换为该残基，否则加入list
	@SuppressWarnings({"unchecked","rawtypes"})
	private static void mergeInto(List list,List list1){
		// Each residue of list1 is checked against the pool in order. The first equivalent
		// replaces it in list1; if none is found, it is appended to the pool. Example: pool [A,
		// M*] and list1 [M*', K] give list1 [M*, K] and pool [A, M*, K].
		for(int i=0;i<list1.size();i++){
			Residue residue=(Residue)list1.get(i);
			Iterator iterator=list.iterator();
			Residue residue1;
			do{
				if(!iterator.hasNext()){
					residue1=null;
					break;
				}
				Residue residue2;
				if(ResidueSet.isEquivalent(residue2=(Residue)iterator.next(),residue)){
					residue1=residue2;
					break;
				}
			}while(true);
			if(residue1!=null)
				list1.set(i,residue1);
			else
				list.add(list1.get(i));
		}
	}
	
	/**
	 * Copies the first set first, so neither argument is changed.
	 */
	private static EnumSet intersect(EnumSet enumset,EnumSet enumset1){
		EnumSet enumset2;
		(enumset2=EnumSet.copyOf(enumset)).retainAll(enumset1);
		return enumset2;
	}
	
	@SuppressWarnings({"unchecked","rawtypes"})
	public ModificationGroups(EnumSet aminoAcids,List variableMods,List fixedMods,Protease protease){
		EnumMap variableByPosition=groupByLocation(variableMods);
		EnumMap fixedByPosition=groupByLocation(fixedMods);
		List pool=new ArrayList();
		groups=new EnumMap(ProteinPosition.class);//ProteinPosition为5个ResidueSet的索引名enum
		ResidueSet middle=ResidueSet.buildAll(aminoAcids,(List)variableByPosition.get(ProteinPosition.middle),(List)fixedByPosition.get(ProteinPosition.middle));
		groups.put(ProteinPosition.middle, middle);
		// Middle residues seed the pool unmerged, so later positions reuse the middle instances.
		pool.addAll(Collections.unmodifiableList(middle.residues));
		EnumSet nTermAminoAcids=intersect(aminoAcids,protease.getPrecedingSites());
		ResidueSet pepNterm=ResidueSet.buildAll(nTermAminoAcids,(List)variableByPosition.get(ProteinPosition.pepNterm),(List)fixedByPosition.get(ProteinPosition.pepNterm));
		// A mutable copy is needed because mergeInto replaces entries in place; the position's set
		// is then rebuilt from the merged list.
		ArrayList<Residue> pepNtermResidues=new ArrayList<Residue>(Collections.unmodifiableList(pepNterm.residues));
		mergeInto(pool,pepNtermResidues);
		groups.put(ProteinPosition.pepNterm,new ResidueSet(pepNtermResidues));
		EnumSet cTermAminoAcids=intersect(aminoAcids,protease.getCleavageSites());
		ResidueSet pepCterm=ResidueSet.buildAll(cTermAminoAcids,(List)variableByPosition.get(ProteinPosition.pepCterm),(List)fixedByPosition.get(ProteinPosition.pepCterm));
		ArrayList pepCtermResidues=new ArrayList(Collections.unmodifiableList(pepCterm.residues));
		mergeInto(pool,pepCtermResidues);
		groups.put(ProteinPosition.pepCterm,new ResidueSet(pepCtermResidues));
		ResidueSet proNTerm=ResidueSet.buildAll(aminoAcids,(List)variableByPosition.get(ProteinPosition.proNTerm),(List)fixedByPosition.get(ProteinPosition.proNTerm));
		ArrayList proNTermResidues=new ArrayList(Collections.unmodifiableList(proNTerm.residues));
		mergeInto(pool,proNTermResidues);
		groups.put(ProteinPosition.proNTerm,new ResidueSet(proNTermResidues));
		ResidueSet proCTerm=ResidueSet.buildAll(aminoAcids,(List)variableByPosition.get(ProteinPosition.proCTerm),(List)fixedByPosition.get(ProteinPosition.proCTerm));
		ArrayList proCTermResidues=new ArrayList(Collections.unmodifiableList(proCTerm.residues));
		mergeInto(pool,proCTermResidues);
		groups.put(ProteinPosition.proCTerm,new ResidueSet(proCTermResidues));
		new ResidueSet(pool);
	}
	
	@SuppressWarnings({"unchecked","rawtypes"})
	private static EnumMap groupByLocation(List list){
		EnumMap enummap=new EnumMap(ProteinPosition.class);
		// Every position gets a list, even an empty one, so the constructor's lookups never return
		// null.
		for(ProteinPosition proteinPosition:ProteinPosition.values()){
			enummap.put(proteinPosition,new ArrayList());//新建一个enum name <--->List数组
		}
		for(Iterator iterator=list.iterator();iterator.hasNext();){
			ModificationSpec modificationSpec;
			// A spec at rGroup only goes to all five positions. An N-term spec always goes to
			// protein N-term, and to peptide N-term too unless it is protein-terminal; C-term
			// specs follow the same rule. So "nr-" (nTerm plus rGroup) lands only in the
			// N-terminal lists.
			if((modificationSpec=(ModificationSpec)iterator.next()).isOnlyAt(ModLocation.rGroup)){
				Iterator iterator1=enummap.values().iterator();
				do{
					if(!iterator1.hasNext())
						break;
					List list2=(List)iterator1.next();
					list2.add(modificationSpec);
				}while(true);
			}else if(modificationSpec.hasLocation(ModLocation.nTerm)){
				((List)enummap.get(ProteinPosition.proNTerm)).add(modificationSpec);
				if(!modificationSpec.proteinTerminal)
					((List)enummap.get(ProteinPosition.pepNterm)).add(modificationSpec);
			}else if(modificationSpec.hasLocation(ModLocation.cTerm)){
				((List)enummap.get(ProteinPosition.proCTerm)).add(modificationSpec);
				if(!modificationSpec.proteinTerminal)
					((List)enummap.get(ProteinPosition.pepCterm)).add(modificationSpec);
			}else if(!assertionsDisabled)
				throw new AssertionError();
		}
		
		return enummap;
	}
	
	public final ResidueSet getGroup(ProteinPosition proteinPosition){
		return (ResidueSet)groups.get(proteinPosition);
	}
}
