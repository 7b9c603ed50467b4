/*
 * Holds the search settings given to the constructor and, once configure runs, the residue groups,
 * residue set and per-region models derived from them. configure resolves modification ids through
 * the registry, removes forbidden residues from the full AminoAcid set, groups what remains
 * together with the protease, and builds one Model for each of the three protein regions.
 * configure replaces residueSet, so the constructor's value lasts only until then. Static helpers
 * supply an empty parse result and a mass check that only runs under assertions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SearchConfig
{
    public int beamWidth;
    public int maxAnchorPeaks;
    public int algResolution;
    private double maxShortTagMass;
    public EnumMap regionModels;
    public ResidueSet residueSet;
    public Filter2 preprocessor;
    public CandidateFactory candidateFactory;
    public ModificationGroups residueGroups;
    public List cterminalResidues;
    public FragmentSiteModel scorer;
    public ModificationRegistry modifications;
    public Protease enzyme;
    static final boolean assertionsDisabled = !SearchConfig.class.desiredAssertionStatus();

    public SearchConfig(Filter2 preprocessor, ResidueSet residueSet, ModificationRegistry modifications, Protease enzyme, FragmentSiteModel scorer,
                        CandidateFactory candidateFactory, int algResolution, int maxAnchorPeaks, double maxShortTagMass)
    {
        // beamWidth is always 50; no constructor argument sets it.
        this.beamWidth = 50;
        this.preprocessor = preprocessor;
        this.residueSet = residueSet;
        this.modifications = modifications;
        this.enzyme = enzyme;
        this.algResolution = algResolution;
        this.maxAnchorPeaks = maxAnchorPeaks;
        this.scorer = scorer;
        this.candidateFactory = candidateFactory;
        this.maxShortTagMass = maxShortTagMass;
    }

    /**
     * Maps each id to its ModificationSpec in list order; the first unknown id throws
     * ModelException, so one bad id fails the whole call. Duplicate ids give duplicate specs, and
     * an empty list gives an empty list.
     */
    private List resolveModifications(List modIds) {
        List resolved = new ArrayList();
        for (String modId : (List<String>)modIds) {
            ModificationSpec spec = (ModificationSpec)this.modifications.modificationsById.get(modId);
            if (spec == null) {
                String msg = new StringBuilder().append(modId).append(" is an invalid modification id.").toString();
                throw new ModelException(msg);
            }
            resolved.add(spec);
        }
        return resolved;
    }

    /**
     * All three inputs are checked before any field is written, so a ModelException from a bad
     * modification id or residue name leaves the earlier configuration in place.
     */
    public final void configure(List fixedModIds, List varModIds, List forbiddenResidues) {
        List fixedMods = this.resolveModifications(fixedModIds);
        List varMods = this.resolveModifications(varModIds);

        EnumSet residues = EnumSet.allOf(AminoAcid.class);
        for (String residue : (List<String>)forbiddenResidues)
        {
            try
            {
                // valueOf needs the exact enum constant name, and removing a residue that is
                // already gone does nothing, so repeated names are harmless.
                residues.remove(AminoAcid.valueOf(residue));
            }
            catch (IllegalArgumentException e)
            {
                throw new ModelException(new StringBuilder().append("Forbidden residue ").append(residue).append(" is an invalid residue name.").toString());
            }
        }

        this.residueGroups = new ModificationGroups(residues, varMods, fixedMods, enzyme);
        // This is a read-only view over the group's residue list, not a copy.
        this.cterminalResidues = Collections.unmodifiableList(this.residueGroups.getGroup(ProteinPosition.pepCterm).residues);

        // The new residue set is the union of the C-terminal and middle groups; the HashSet keeps
        // one copy of a residue found in both.
        Set allResidues = new HashSet();

        allResidues.addAll(this.cterminalResidues);
        allResidues.addAll(Collections.unmodifiableList(this.residueGroups.getGroup(ProteinPosition.middle).residues));
        this.residueSet = new ResidueSet(allResidues);

        // residueGroups, cterminalResidues and regionModels stay null until configure runs.
        this.regionModels = new EnumMap(ProteinPosition.class);
        // The N- and C-terminal models each pair their terminal group with the middle group; all
        // three models share one maxShortTagMass.
        Model nModel = Model.forNTerminal(this.residueGroups.getGroup(ProteinPosition.pepNterm),
                this.residueGroups.getGroup(ProteinPosition.middle), this.maxShortTagMass);
        this.regionModels.put(ProteinPosition.pepNterm, nModel);

        Model midModel = Model.forMiddle(this.residueGroups.getGroup(ProteinPosition.middle), this.maxShortTagMass);
        this.regionModels.put(ProteinPosition.middle, midModel);

        Model cModel = Model.forCTerminal(this.residueGroups.getGroup(ProteinPosition.middle),
                this.residueGroups.getGroup(ProteinPosition.pepCterm), this.maxShortTagMass);
        this.regionModels.put(ProteinPosition.pepCterm, cModel);
    }






    /**
     * Wraps a Composition built from an empty list and leaves the other two ParseResult fields
     * null.
     */
    public static ParseResult empty() {
        Composition composition = new Composition(Collections.emptyList());
        return new ParseResult(composition, null, null);
    }

    /**
     * Each peak's peptide mass must lie within 2.0 of the spectrum's neutral mass, but this is
     * checked only when assertions are enabled. The method always returns true.
     */
    public static boolean checkMasses(List peaks, Spectrum spectrum) {
        for(Peak peak:(List<Peak>)peaks){
            if (!assertionsDisabled && !(Math.abs(peak.peptide.getMass() - spectrum.getNeutralMass()) < 2.0)) throw new AssertionError();
        }

        return true;
    }


}
