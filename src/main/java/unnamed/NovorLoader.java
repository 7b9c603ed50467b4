/*
 * Builds a SearchConfig from four definition entries, config.txt, modifications.txt, fragSite.tree
 * and aaSupport.tree, read either from a JAR file or from class-path resources under a name. Both
 * paths keep the same order: properties, parsed modifications, the static defaults appended when
 * set, a ResidueSet from the combined list, the fragment-site model, and then the candidate
 * factory, which needs the residues. buildFromProperties then picks the peak preprocessor and
 * enzyme and reads the numeric settings.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.jar.JarFile;

/**
 * Loads Novor definitions from external arbitrary JAR files or built-in files.
 */
public class NovorLoader {
	
	/**
	 * default modifications added to every loaded definition
	 */
	public static ModificationRegistry defaults = null;

	/**
	 * Returns null after logging if the file does not exist, so callers must check; other failures
	 * propagate, and the finally block closes the jar.
	 */
	public static SearchConfig loadFromFile(File file) throws IOException {
		if(!file.exists()){
			Logger.error("ERROR: Novor file '%s' not exists.", file.getName());
			return null;
		}
		JarFile jar =  new JarFile(file);
		try {
			Properties settings = new Properties();
	      
		    InputStream input = jar.getInputStream(jar.getEntry("config.txt"));
		    settings.load(input);
		    input.close();
		    
	      List lines;
	      InputStream stream = jar.getInputStream(jar.getEntry("modifications.txt"));
	      lines = FileUtil.readLines(stream);
	      stream.close();
	      
	      // The file's own modifications come first and the shared defaults are appended after
	      // them.
	      ModificationRegistry modInfo = ModificationParser.parseModifications(lines);
	      // If defined default modifications, then add them in addition
	      if (defaults != null)
	    	  modInfo.addModifications(Collections.unmodifiableList(defaults.modifications));
	      
	      // The unmodifiable view of the combined list backs both the ResidueSet and the new
	      // ModificationRegistry passed to SearchConfig.
	      List mods = Collections.unmodifiableList(modInfo.modifications);
	      ResidueSet residues = ResidueSet.fromResidues(mods);
	      
	      input = jar.getInputStream(jar.getEntry("fragSite.tree"));
	      FragmentSiteModel fragSite = FragmentSiteModel.fromLines(FileUtil.readLines(input));
	      input.close();

	      input = jar.getInputStream(jar.getEntry("aaSupport.tree"));
	      // Must follow the ResidueSet because the candidate factory is built against those
	      // residues.
	      CandidateFactory candidates = CandidateFactory.create(FileUtil.readLines(input), residues);
	      input.close();
	      SearchConfig config = buildFromProperties(settings, mods, residues, fragSite, candidates);
	      
			Logger.debug("Loading external novor file '%s'.", file.getName());
	      return config;
		} finally {
			jar.close();
		}
		
	}
	
	public static SearchConfig loadBuiltIn(String name) throws IOException {
		Logger.debug("Loading built-in novor file '%s'.", name);
	    Properties settings = new Properties();
	    
	    // The path resolves relative to NovorLoader's package unless name starts with '/'. A
	    // missing resource yields null, and Properties.load then throws NullPointerException.
	    InputStream input = NovorLoader.class.getResourceAsStream(name + "/config.txt");
	    settings.load(input);
	    input.close();
	    
	    List lines;
	    InputStream stream = NovorLoader.class.getResourceAsStream(name + "/modifications.txt");
	    lines = FileUtil.readLines(stream);
	    stream.close();
	    
	    ModificationRegistry modInfo = ModificationParser.parseModifications(lines);
	      // If defined default modifications, then add them in addition
	      if (defaults != null)
	    	  modInfo.addModifications(Collections.unmodifiableList(defaults.modifications));
	    
	    List mods = Collections.unmodifiableList(modInfo.modifications);
	    ResidueSet residues = ResidueSet.fromResidues(mods);
	      
	    input = NovorLoader.class.getResourceAsStream(name + "/fragSite.tree");
	    FragmentSiteModel fragSite = FragmentSiteModel.fromLines(FileUtil.readLines(input));
	    input.close();

	    input = NovorLoader.class.getResourceAsStream(name + "/aaSupport.tree");
	    CandidateFactory candidates = CandidateFactory.create(FileUtil.readLines(input), residues);
	    input.close();
	      
		return buildFromProperties(settings, mods, residues, fragSite, candidates);
	}
	
	
	/**
	 * alg.massAnalyzer is required and must be an exact constant name, or valueOf throws
	 * IllegalArgumentException. Trap maps to PeakFilterB, FT maps to PeakFilterA, and TOF reaches
	 * the default branch and throws.
	 */
	private static SearchConfig buildFromProperties(Properties settings, List modifications, ResidueSet residues, FragmentSiteModel fragSite, CandidateFactory candidates) throws NovorFormatException {
		NovorFormatException.check(settings.containsKey("alg.massAnalyzer"), "Incorrect Novor jar file format!");
		MassAnalyzerType massAnalyzer = MassAnalyzerType.valueOf(settings.getProperty("alg.massAnalyzer"));
	      
	      Filter2 preprocessor;
	      switch(massAnalyzer){
	      	case Trap:
	      		preprocessor = new PeakFilterB();
	      		break; 
	      	case FT:
	      		preprocessor = new PeakFilterA();
	      		break;
	        default:
			  throw new RuntimeException("Preprocessor for " + massAnalyzer + " not available");
	      }
	      
		    // A missing alg.algResolution or alg.maxAnchorPeaks makes parseInt throw
		    // NumberFormatException, and a missing alg.maxShortTagMass makes parseDouble throw
		    // NullPointerException.
		    int algResolution = Integer.parseInt(settings.getProperty("alg.algResolution"));
		    int maxAnchorPeaks = Integer.parseInt(settings.getProperty("alg.maxAnchorPeaks"));
		    double maxShortTagMass = Double.parseDouble(settings.getProperty("alg.maxShortTagMass"));
		    // An enzyme name that is not registered gives null, and that null is passed on into
		    // SearchConfig.
		    Protease enzyme = EnzymeRegistry.forName(settings.getProperty("alg.enzyme"));
		    return new SearchConfig(preprocessor, residues, new ModificationRegistry(modifications), enzyme, fragSite, candidates, 
		    		algResolution, maxAnchorPeaks, maxShortTagMass);
	}
}
