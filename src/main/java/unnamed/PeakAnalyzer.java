package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;

/**
 * Builds candidate offsets and ion tables from a filtered spectrum and its
 * per-peak shape annotations.
 */
public final class PeakAnalyzer
{
    /** The parsed spectrum being analyzed. */
    public Spectrum spectrum;

    /** Neutral mass of the precursor. */
    public double neutralMass;

    /** Candidate offsets built from the top peaks, sorted by mass. */
    List candidates;

    // ---- Private fields ----

    /** Fast m/z lookup over all spectrum peaks. */
    private NearestIndexFinder index;

    /** Scaling function used to compute the tolerance window width. */
    private ErrorTolerance scaler;

    /** Computed tolerance window width at the precursor mass. */
    double scale;

    /** Maximum intensity in the spectrum. */
    private float maxIntensity;

    /** Indices (into spectrum) of the top N most intense peaks. */
    private int[] topIndices;

    /**
     * Per-m/z-bin intensity thresholds used by {@link #createResult}.
     * Indexed by integer m/z. Length = integer neutral mass + 30.
     */
    private Integer[] thresholds;

    /** AttributeValue list, indexed like the spectrum peaks. */
    private List peaks;

    /**
     * Constructs a PeakAnalyzer for the given filtered spectrum.
     *
     * <h3>Initialization steps:</h3>
     * <ol>
     * <li>Store the spectrum</li>
     * <li>Build nearest-peak index for tolerance queries</li>
     * <li>Compute tolerance scale at the precursor mass</li>
     * <li>Store max intensity</li>
     * <li>Identify the top N most intense peaks as anchor candidates</li>
     * <li>Store the neutral mass</li>
     * <li>Build candidate list from the top N peaks</li>
     * <li>Calculate per-m/z-bin intensity thresholds</li>
     * <li>Build the AttributeValue list</li>
     * </ol>
     *
     * @param result the spectrum + peak annotations from a {@link Filter2}
     * @param topN   number of top peaks to use as candidate anchors
     * @param scaler tolerance mode
     */
    public PeakAnalyzer( FilterResult result,
                          int topN,
                          ErrorTolerance scaler )
    {
        // 1. Store spectrum
        spectrum = result.spectrum;

        // 2. Build nearest-peak index
        index = new NearestIndexFinder( spectrum.peaks );

        // 3. Store scaler and compute tolerance scale at precursor mass
        this.scaler = scaler;
        // The scaler is evaluated here once at the precursor m/z, and the lookups below call it
        // again at each ion's own m/z. maxIntensity must be set before computeThresholds reads it,
        // and topIndices before buildCandidates reads it.
        this.scale = this.scaler.getTolerance( result.spectrum.getPrecursorMass() );

        // 4. Store max intensity
        this.maxIntensity = spectrum.maxIntensity;

        // 5. Select top N most intense peaks as candidate anchors
        this.topIndices = selectTopIndices( topN );

        // 6. Neutral mass
        this.neutralMass = spectrum.getNeutralMass();

        // 7. Build candidate list from top N peaks
        this.candidates = buildCandidates( neutralMass );

        // 8. Calculate per-m/z-bin intensity thresholds
        this.computeThresholds();

        // 9. Build AttributeValue list for tolerance-window matching
        PeakShape[] shapes = result.peaks;
        // Entries follow spectrum order, so an index from the nearest-peak finder maps straight to
        // its AttributeValue. A null shapes array is never indexed for an empty spectrum, because
        // the loop then runs zero times.
        peaks = new ArrayList<>();
        for ( int i = 0; i < spectrum.size(); i++ )
            peaks.add( new AttributeValue( spectrum.getPeak( i ), shapes[ i ], i ) );
    }

    /** Returns the indices of the top N most intense peaks, descending by intensity. */
    private int[] selectTopIndices( int topN )
    {
        // Indices are boxed so Arrays.sort can take a Comparator. The object sort is stable, so
        // equal intensities keep ascending index order.
        Integer[] indices = new Integer[ spectrum.size() ];
        PeakList pl = spectrum.peaks;
        for ( int i = 0; i < indices.length; i++ ) indices[ i ] = i;
        Arrays.sort( indices, new DescendingValueComparator( pl ) );
        // This is clamped to the peak count, so a topN above it yields every index.
        int n = Math.min( pl.size(), topN );
        int[] result = new int[ n ];
        for ( int i = 0; i < n; i++ ) result[ i ] = indices[ i ];
        return result;
    }

    /** Computes per-integer-m/z intensity thresholds from a 50-bin rolling maximum. */
    private void computeThresholds()
    {
        // Bin max intensities by integer m/z
        int maxBin = (int) spectrum.getNeutralMass() + 30;
        // There is one bin per integer m/z. For example, neutral mass 1000.7 gives 1030 bins,
        // numbered 0 to 1029.
        float[] maxIntensityPerBin = new float[ maxBin ];
        PeakList pl = spectrum.peaks;
        for ( int i = 0; i < pl.size(); i++ )
        {
            int peakBin = (int) pl.getMz( i );
            // This uses break, not continue, so every later peak is skipped too. That only equals
            // dropping out-of-range peaks if the peaks are in ascending m/z.
            if ( peakBin >= maxBin ) break;
            if ( pl.getIntensity( i ) > maxIntensityPerBin[ peakBin ] )
                maxIntensityPerBin[ peakBin ] = pl.getIntensity( i );
        }
        // 50-Da rolling max
        float[] rollingMax = new float[ maxBin ];
        // The window covers bins i-50 through i+49, clipped at both ends. For example, i = 100
        // scans bins 50 to 149.
        for ( int i = 0; i < maxBin; i++ )
            for ( int j = Math.max( 0, i - 50 ); j < Math.min( i + 50, maxBin ); j++ )
                if ( maxIntensityPerBin[ j ] > rollingMax[ i ] )
                    rollingMax[ i ] = maxIntensityPerBin[ j ];
        // Compute threshold for each bin
        this.thresholds = new Integer[ maxBin ];
        // This is the ratio of the global maximum to the local maximum, e.g. 1000 / 250 = 4. A
        // window with no peaks divides a float by zero and gives Infinity, or NaN if maxIntensity
        // is also 0.
        for ( int i = 0; i < maxBin; i++ )
            thresholds[ i ] = IonNode.intensityBucket( maxIntensity / rollingMax[ i ] );
    }

    /** Builds candidates from the top peaks for the b, b2, y and y2 series, plus the two ends. */
    private List buildCandidates( double neutralMass )
    {
        // y and y2 masses become neutralMass minus mass, so every candidate sits on one scale from
        // 0 to neutralMass. For example, neutralMass 1000 and a y mass of 300 give 700. Only values
        // strictly between 0 and neutralMass are kept, and duplicates are not merged.
        PeakList pl = spectrum.peaks;
        List candidates = new ArrayList<>();
        for ( int i = 0; i < topIndices.length; i++ )
        {
            double mz = pl.getMz( topIndices[ i ] );
            double mass;
            if ( ( mass = IonType.b.toMass( mz ) ) > 0 && mass < neutralMass )
                candidates.add( new ModificationParser( IonType.b, mass ) );
            if ( ( mass = IonType.b2.toMass( mz ) ) > 0 && mass < neutralMass )
                candidates.add( new ModificationParser( IonType.b2, mass ) );
            if ( ( mass = neutralMass - IonType.y.toMass( mz ) ) > 0 && mass < neutralMass )
                candidates.add( new ModificationParser( IonType.y, mass ) );
            if ( ( mass = neutralMass - IonType.y2.toMass( mz ) ) > 0 && mass < neutralMass )
                candidates.add( new ModificationParser( IonType.y2, mass ) );
        }
        // Zero-offset starts
        candidates.add( new ModificationParser( IonType.b, 0 ) );
        // The two end points are added outside that filter, so the list always holds at least
        // these two even when there are no peaks.
        candidates.add( new ModificationParser( IonType.y, neutralMass ) );
        // The sort is stable, so equal masses keep their insertion order.
        Collections.sort( candidates, new PositionComparator() );
        return candidates;
    }

    /** Looks up the nearest spectrum peak index for each ion type within tolerance. */
    final EnumMap computeForKinds( EnumSet kinds, double mass )
    {
        EnumMap results = new EnumMap( IonType.class );
        for ( IonType kind : (Iterable<IonType>) kinds )
        {
            double mz = kind.toMz( mass );
            // A negative index means no peak lies within tolerance, and that kind is left out of
            // the map.
            int idx = index.findNearest( mz, scaler.getTolerance( mz ) );
            if ( idx >= 0 )
                results.put( kind, idx );
        }
        return results;
    }

    /**
     * Finds the peak entry matching the given ion type within tolerance, or null.
     */
    private AttributeValue lookupPeak( IonType ionType, double mass )
    {
        double mz = ionType.toMz( mass );
        int idx = index.findNearest( mz, scaler.getTolerance( mz ) );
        if ( idx >= 0 )
            return (AttributeValue) peaks.get( idx );
        return null;
    }

    /**
     * Builds the ion-type table for one pair of n-terminal and c-terminal masses:
     * the matched peak per ion type and the intensity threshold per ion type.
     */
    public final IonNode createResult( double nTermHarMass,
                                    double cTermHarMass,
                                    IonType series )
    {
        // Look up which peaks match each ion type
        EnumMap peakMap = new EnumMap( IonType.class );
        // A kind in both sets would keep the c-terminal match, because that loop runs second.
        for ( IonType kind : (Iterable<IonType>) IonType.nTerminal )
        {
            AttributeValue pe = lookupPeak( kind, nTermHarMass );
            if ( pe != null )
                peakMap.put( kind, pe );
        }
        for ( IonType kind : (Iterable<IonType>) IonType.cTerminal )
        {
            AttributeValue pe = lookupPeak( kind, cTermHarMass );
            if ( pe != null )
                peakMap.put( kind, pe );
        }
        // Bin each ion's m/z for threshold lookup
        EnumMap binned = new EnumMap( IonType.class );
        for ( IonType kind : IonType.values() )
        {
            // Any kind not in nTerminal, including one in neither set, is binned by the c-terminal
            // mass.
            double binMass = IonType.nTerminal.contains(kind)
                ? kind.toMz(nTermHarMass)
                : kind.toMz(cTermHarMass);
            Integer threshold;
            // An out-of-range m/z is clamped to the first or last bin. For example, with 1030
            // bins, m/z 1100.2 uses bin 1029 and m/z 512.9 uses bin 512.
            if ( binMass < 0 )
                threshold = thresholds[ 0 ];
            else if ( binMass >= thresholds.length )
                threshold = thresholds[ thresholds.length - 1 ];
            else
                threshold = thresholds[ (int) binMass ];
            binned.put( kind, threshold );
        }
        return new IonNode( spectrum.charge, nTermHarMass + cTermHarMass,
                        nTermHarMass, peakMap, series, maxIntensity, binned );
    }
}
