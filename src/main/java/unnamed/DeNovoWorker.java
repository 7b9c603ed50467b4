/*
 * Runs the search for one spectrum inside the pool. A spectrum yields an empty result if its
 * header is missing, or if after preprocessing it has no peaks, a charge of 0 or a precursor m/z
 * of 0. Otherwise a PeakAnalyzer and a DenovoSearch produce candidate lists. From these, either
 * the best candidate of each list or all candidates rescored become the result. onTaskCompleted
 * runs in finally, so skipped and failed spectra count toward progress too.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeNovoWorker implements Callable{
	
    private SearchConfig config;
    private SpectrumTask task;
    private DeNovoRunner owner;
    
	public DeNovoWorker(SearchConfig config,SpectrumTask task,DeNovoRunner owner) {
		this.config = config;		
        this.task = task;
        this.owner = owner;
	}
	
	private SpectrumResult process(){
		try{
			Spectrum spectrum=this.task.spectrum;
			ErrorTolerance precursorTolerance = this.task.precursorTolerance;
			ErrorTolerance fragmentTolerance = this.task.fragmentTolerance;
			ParseResult outcome;
			if(spectrum.header == null){
				Logger.info("Skip invalid format spectrum");
				outcome = SearchConfig.empty();
			}else{
				FilterResult prepared;
				// The validity checks below apply to the preprocessed spectrum, not the raw one.
				if((prepared = config.preprocessor.apply(spectrum, precursorTolerance)).spectrum.isEmpty()){
					Logger.info("Skip denovo for empty spectrum with scan id " + prepared.spectrum.header.scanNumber);
					outcome = SearchConfig.empty();
				}else if(prepared.spectrum.charge == 0){
					Logger.info("Skip denovo for invalid charge with scan id " + prepared.spectrum.header.scanNumber);
					outcome = SearchConfig.empty();
				}else if(prepared.spectrum.precursorMz == 0.0){
					Logger.info("Skip denovo for invalid precursor mz with scan id " + prepared.spectrum.header.scanNumber);
					outcome = SearchConfig.empty();
				}else{
					PeakAnalyzer model = new PeakAnalyzer(prepared, config.maxAnchorPeaks, fragmentTolerance);
					DenovoSearch generator;
					List candidateLists = (generator = new DenovoSearch(config.scorer, model, config.algResolution, config.beamWidth, config.residueGroups, precursorTolerance)).suggestPaths();
					// With no candidate factory, each non-empty list contributes its first
					// candidate with its first weight, and these are then sorted by
					// ScoreComparator.
					if(config.candidateFactory == null){
						//每组候选只取最优者及其分数
						List scored = new ArrayList();
						for(WeightedItems candidateList : (List<WeightedItems>)candidateLists){
							if(candidateList.size() > 0){
								scored.add(new Peak((Peptide)candidateList.first(), ((Double)candidateList.weights.get(0)).doubleValue()));
							}
						}
						Collections.sort(scored, new ScoreComparator());
						// The mass check runs only when assertions are enabled for SearchConfig.
						if(!SearchConfig.assertionsDisabled){
							SearchConfig.checkMasses(scored, spectrum);
						}
						outcome = new ParseResult(new Composition(scored), generator, null);
					}else{
						//所有候选交给重打分器
						Scorer rescoringContext = new Scorer(config.candidateFactory, model, precursorTolerance, fragmentTolerance, fragmentTolerance);
						Rescorer rescorer = new Rescorer(rescoringContext);
						// Candidates from all lists are pooled into one list before rescoring.
						List candidates = new ArrayList();
						for(WeightedItems candidateList : (List<WeightedItems>)candidateLists){
							candidates.addAll(candidateList.items);
						}
						List rescored = rescorer.rescore(candidates);
						if(!SearchConfig.assertionsDisabled){
							SearchConfig.checkMasses(rescored, spectrum);
						}
						outcome = new ParseResult(new Composition(rescored), generator, rescoringContext);
					}
				}
			}
			Composition composition = (Composition)outcome.node;
			// The result carries the original task spectrum, not the preprocessed copy.
			return new SpectrumResult(this.task.spectrum,composition);
		}finally{
			// Placed in finally so the completion count rises even when processing throws.
			owner.onTaskCompleted();
		}
	}
	
	@Override
	public final Object call(){
		return process();
	}

}
