package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

/**
 * Builds one ResidueSet per ProteinPosition. Terminal groups reuse the middle group's residue
 * objects where an equivalent exists.
 */
public class ModificationGroups {

	private EnumMap groups;//ProteinPosition<--->ResidueSet
	private static boolean assertionsDisabled=!ModificationGroups.class.desiredAssertionStatus();

	//list1中的残基若在list中已有等价者则替换为该残基，否则加入list
	@SuppressWarnings({"unchecked","rawtypes"})
	private static void mergeInto(List list,List list1){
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
	 * Works on a copy so neither input set changes.
	 */
	private static EnumSet intersect(EnumSet enumset,EnumSet enumset1){
		EnumSet enumset2;
		(enumset2=EnumSet.copyOf(enumset)).retainAll(enumset1);
		return enumset2;
	}
	
	@SuppressWarnings({"unchecked","rawtypes"})
	public ModificationGroups(EnumSet enumset,List list,List list1,Protease protease){
		EnumMap enummap=groupByLocation(list);
		EnumMap enummap1=groupByLocation(list1);
		List list2=new ArrayList();
		groups=new EnumMap(ProteinPosition.class);//ProteinPosition为5个ResidueSet的索引名enum
		ResidueSet residueset1=ResidueSet.buildAll(enumset,(List)enummap.get(ProteinPosition.middle),(List)enummap1.get(ProteinPosition.middle));
		groups.put(ProteinPosition.middle, residueset1);
		// The middle residues seed the shared pool that later groups merge into.
		list2.addAll(Collections.unmodifiableList(residueset1.residues));
		// Peptide N-terminal residues are limited to the protease's preceding sites, and
		// C-terminal ones to its cleavage sites. Protein termini use the full set.
		EnumSet enumset1=intersect(enumset,protease.getPrecedingSites());
		ResidueSet residueset2=ResidueSet.buildAll(enumset1,(List)enummap.get(ProteinPosition.pepNterm),(List)enummap1.get(ProteinPosition.pepNterm));
		ArrayList<Residue> arraylist=new ArrayList<Residue>(Collections.unmodifiableList(residueset2.residues));
		mergeInto(list2,arraylist);
		groups.put(ProteinPosition.pepNterm,new ResidueSet(arraylist));
		EnumSet enumset2=intersect(enumset,protease.getCleavageSites());
		ResidueSet residueset3=ResidueSet.buildAll(enumset2,(List)enummap.get(ProteinPosition.pepCterm),(List)enummap1.get(ProteinPosition.pepCterm));
		ArrayList arraylist1=new ArrayList(Collections.unmodifiableList(residueset3.residues));
		mergeInto(list2,arraylist1);
		groups.put(ProteinPosition.pepCterm,new ResidueSet(arraylist1));
		ResidueSet residueset4=ResidueSet.buildAll(enumset,(List)enummap.get(ProteinPosition.proNTerm),(List)enummap1.get(ProteinPosition.proNTerm));
		ArrayList arraylist2=new ArrayList(Collections.unmodifiableList(residueset4.residues));
		mergeInto(list2,arraylist2);
		groups.put(ProteinPosition.proNTerm,new ResidueSet(arraylist2));
		ResidueSet residueset5=ResidueSet.buildAll(enumset,(List)enummap.get(ProteinPosition.proCTerm),(List)enummap1.get(ProteinPosition.proCTerm));
		ArrayList arraylist3=new ArrayList(Collections.unmodifiableList(residueset5.residues));
		mergeInto(list2,arraylist3);
		groups.put(ProteinPosition.proCTerm,new ResidueSet(arraylist3));
		new ResidueSet(list2);
	}
	
	@SuppressWarnings({"unchecked","rawtypes"})
	private static EnumMap groupByLocation(List list){
		EnumMap enummap=new EnumMap(ProteinPosition.class);
		for(ProteinPosition proteinPosition:ProteinPosition.values()){
			enummap.put(proteinPosition,new ArrayList());//新建一个enum name <--->List数组
		}
		for(Iterator iterator=list.iterator();iterator.hasNext();){
			ModificationSpec modificationSpec;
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
