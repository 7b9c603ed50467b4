package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeakDetector
{
    /**
     * The fixed seed makes pivot choices in selectKth repeat from run to run. The spacing sample
     * in isSignificant uses its own unseeded Random.
     */
    private Random random = new Random(0);

    /**
     * This width in m/z is used both for splitting peaks into ranges and for the summing window
     * around each maximum.
     */
    private double tolerance = 0.1;

    /**
     * True means the filters keep the peak list as is; false means they replace it with the output
     * of findPeaks. The spacings assume peaks are in ascending m/z.
     */
    final boolean isSignificant(PeakList peakList)
    {
        // If too few peaks, treat as significant (no point filtering)
        if ( peakList.size() < 50 ) return true;

        // If too many peaks, not significant
        if ( peakList.size() > 20000 ) return false;

        /*
         * Spacing analysis: sample consecutive m/z spacings.
         * - Small count (<=1000): Sample all consecutive pairs
         * - Large count: Sample 500 random pairs
         */
        double[] spacings;
        if ( peakList.size() <= 1000 )
        {
            // The size is 50 to 1000 here, so there are at least 49 spacings.
            spacings = new double[ peakList.size() - 1 ];
            for ( int i = 0; i < spacings.length; i++ ) spacings[ i ] = peakList.getMz( i + 1 ) - peakList.getMz( i );
        } else
        {
            spacings = new double[ 500 ];
            Random rand = new Random();
            for ( int i = 0; i < 500; i++ )
            {
                // nextInt(size - 1) returns 0 to size - 2, so index + 1 stays in range. Sampled
                // pairs may repeat.
                int index = rand.nextInt( peakList.size() - 1 );
                spacings[ i ] = peakList.getMz( index + 1 ) - peakList.getMz( index );
            }
        }

        // Find the median spacing
        double median = selectKth( spacings, spacings.length / 2 );

        // High median spacing
        if ( median > 0.3 ) return true;

        // Very low median spacing means dense peaks
        if ( median < 0.05 ) return false;

        // ---- Spread Analysis ----

        // Spacings at one third and two thirds of the descending order;
        // their difference measures the spread of the middle third
        double q1 = selectKth( spacings, spacings.length / 3 );
        // selectKth counts from the largest value, so q1 is the larger one. For example, 999
        // spacings use ranks 333 and 666.
        double q3 = selectKth( spacings, spacings.length * 2 / 3 );

        // This is checked only when assertions are enabled.
        assert ( q1 >= q3 );

        // Small spread means spacings are clustered
        if ( q1 - q3 < 0.02 ) return false;

        // ---- Peak Count vs Spread Heuristics ----

        // Very large lists: not significant
        if ( peakList.size() > 10000 ) return false;

        // Fewer than 1000 peaks: significant
        if ( peakList.size() < 1000 ) return true;

        // Larger lists with medium spread: not significant
        if ( q1 - q3 < 0.1 ) return false;

        // Larger lists with wide spread: significant
        return true;
    }

    /** Returns the k-th largest value (k = 0 is the largest) by randomized selection. */
    private double selectKth( double[] x, int k )
    {
        // The method never writes to x, only to fresh arrays, so the caller's array can be reused
        // for further selections. k must lie in 0 to x.length - 1, and an empty array makes
        // nextInt throw.
        while ( true )
        {
            if ( x.length == 1 && k == 0 ) break;
            double delta = x[ random.nextInt( x.length ) ];
            int biggerCount = 0, smallerCount = 0;
            for ( int i = 0; i < x.length; i++ )
                if ( x[ i ] > delta ) biggerCount++;
                else if ( x[ i ] < delta ) smallerCount++;
            // This is a three-way split around the pivot. For example, {5, 3, 3, 1} with k = 2 and
            // pivot 3 gives one bigger and one smaller value, so k lands in the equal block and 3
            // is returned.
            if ( k < biggerCount )
            {
                double y[] = new double[ biggerCount ];
                int count = 0;
                for ( int i = 0; i < x.length; i++ )
                    if ( x[ i ] > delta ) y[ count++ ] = x[ i ];
                x = y;
            } else if ( k < x.length - smallerCount ) { return delta; }
            else
            {
                double y[] = new double[ smallerCount ];
                int count = 0;
                for ( int i = 0; i < x.length; i++ )
                    if ( x[ i ] < delta ) y[ count++ ] = x[ i ];
                // k shifts past the bigger and equal values that are dropped.
                k -= x.length - smallerCount;
                x = y;
            }
        }
        return x[ 0 ];
    }

    public final List findPeaks(PeakList peakList)
    {
        // Step 1: Limit to the peaks above the 3000th most intense local maximum
        // Find local extrema (peaks that are higher than both neighbors)
        List<Integer> maxima = findLocalExtrema( peakList, 0, peakList.size() );
        // With fewer than 3000 maxima, use all peaks
        if ( maxima.size() >= 3000 )
        {
            // Find the 3000th most intense peak to use as a threshold
            double[] intensities = new double[ maxima.size() ];
            for ( int i = 0; i < maxima.size(); i++ ) intensities[ i ] = peakList.getIntensity( maxima.get( i ) );
            // Index 2999 is the 3000th largest maximum. The strict comparison below keeps every
            // peak above it, not only maxima, and drops peaks equal to it.
            double minIntensity = selectKth( intensities, 2999 );
            // Count how many peaks exceed the threshold
            int count = 0;
            for ( int i = 0; i < peakList.size(); i++ ) if ( peakList.getIntensity( i ) > minIntensity ) count++;
            // Build new peak list containing only high-intensity peaks
            float[] newIntensity = new float[ count ];
            double[] newMz = new double[ count ];
            count = 0;
            for ( int i = 0; i < peakList.size(); i++ ) if ( peakList.getIntensity( i ) > minIntensity )
            {
                newIntensity[ count ] = peakList.getIntensity( i );
                newMz[ count ] = peakList.getMz( i );
                count++;
            }
            peakList = new ArrayPeakList( newMz, newIntensity );
        }
        // Step 2: Find m/z ranges that contain peaks
        // Find gaps between consecutive peaks larger than the tolerance threshold
        List<Integer> gaps = new ArrayList<Integer>();
        // Each recorded i ends a range. For example, m/z 100.0, 100.05 and 100.3 give a gap at 1
        // and the ranges [0, 2) and [2, 3).
        for ( int i = 0; i < peakList.size() - 1; i++ ) if ( peakList.getMz( i + 1 ) - peakList.getMz( i ) > tolerance ) gaps.add( i );
        // This makes the tail after the last gap form its own range.
        gaps.add( peakList.size() - 1 ); // Last gap extends to end
        // Step 3: Detect individual peaks within each m/z range
        List<Peak2> peaks = new ArrayList<Peak2>();
        for ( int i = 0; i < gaps.size(); i++ )
        {
            int start = ( i == 0 ? 0 : gaps.get( i - 1 ) + 1 ); // Range start
            int end = gaps.get( i ) + 1; // Range end (exclusive)
            peaks.addAll( clusterPeaks( peakList, start, end ) );
        }
        return peaks;
    }

    /**
     * Finds the local intensity maxima within a range of a peak list.
     * 
     * @param peakList The list of peaks to search
     * @param start The index of the first peak to consider
     * @param end The index after the last peak to consider
     * @return the indices of the local maxima in the range
     */
    private static List findLocalExtrema(PeakList peakList, int start, int end)
    {
        // Find peaks that are higher than both their neighbors (local maxima)
        List<Integer> maxima = new ArrayList<Integer>();
        for ( int i = start; i < end; i++ )
        {
            boolean geCurrent, geNext;
            // Handle edge cases: first and last peaks in range
            geCurrent = ( i == start || peakList.getIntensity( i ) > peakList.getIntensity( i - 1 ) );
            // The test is strict on the left and non-strict on the right, so on a flat top only
            // the leftmost point counts. Every non-empty range has at least one maximum, the
            // leftmost occurrence of its highest point, so maxima.get(0) below is valid.
            geNext = ( i == end - 1 || peakList.getIntensity( i ) >= peakList.getIntensity( i + 1 ) );
            // Local maximum: greater than the previous and not less than the next
            if ( geCurrent && geNext ) maxima.add( i );
        }
        return maxima;
    }

    /**
     * Find cluster maxima from within a range of a peak list. Max intensity per
     * cluster, exposed as a new peak list with XY pairs containing position and
     * area counts of peak list.
     * 
     * @param peakList The list of peaks in which clusters will be detected
     * @param start The index of the first peak to consider
     * @param end The index after the last peak to consider
     * @return a list of the best peaks detected in the range provided
     */
    private List clusterPeaks(PeakList peakList, int start, int end)
    {
        // Find initial local maxima in this range
        List<Integer> maxima = findLocalExtrema( peakList, start, end );
        // An empty range, left when every peak is cut by the threshold in findPeaks, has no peaks
        if ( maxima.isEmpty() ) return new ArrayList<Peak2>();
        // Find the lowest intensity point between each pair of adjacent maxima
        int[] minima = new int[ maxima.size() - 1 ];
        for ( int i = 0; i < maxima.size() - 1; i++ )
        {
            // Two maxima are never adjacent, so at least one point lies between them. Ties go to
            // the leftmost lowest point.
            minima[ i ] = maxima.get( i ) + 1;
            for ( int j = maxima.get( i ) + 2; j < maxima.get( i + 1 ); j++ )
                if ( peakList.getIntensity( j ) < peakList.getIntensity( minima[ i ] ) ) minima[ i ] = j;
        }
        // Initialize peak boundaries with the first maximum
        List<Integer> peaks = new ArrayList<Integer>();
        List<Integer> delineation = new ArrayList<Integer>();
        peaks.add( maxima.get( 0 ) );
        int minima2 = -1; // Current best minimum to use as boundary
        // Consider each local maximum, merging if signal doesn't drop enough
        for ( int i = 1; i < maxima.size(); i++ )
        {
            int max2 = maxima.get( i );
            // If no boundary set yet, or current minimum is higher than the
            // available one,
            // use the available minimum
            if ( minima2 == -1 || peakList.getIntensity( minima2 ) > peakList.getIntensity( minima[ i - 1 ] ) ) minima2 = minima[ i - 1 ];
            // Check if signal drop between peaks is at least 1.5x
            double max2Intensity = peakList.getIntensity( max2 );
            double max1Intensity = peakList.getIntensity( peaks.get( peaks.size() - 1 ) );
            double min2Intensity = peakList.getIntensity( minima2 );
            // If both peaks are well above the minimum, treat as separate peaks
            if ( max1Intensity > min2Intensity * 1.5 && max2Intensity > min2Intensity * 1.5 )
            {
                delineation.add( minima2 );
                peaks.add( max2 );
                minima2 = -1; // Reset for next potential boundary
            } else
            {
                // Signal doesn't drop enough; replace the previous peak with
                // this higher one
                if ( max2Intensity > max1Intensity )
                {
                    peaks.set( peaks.size() - 1, max2 );
                    minima2 = -1; // Reset for next potential boundary
                }
            }
        }
        List<Peak2> peaks2 = new ArrayList<Peak2>(); // The list to hold answer
        // Process each detected peak (characterized by maximum)
        for ( int i = 0; i < peaks.size(); i++ )
        {
            // Set up small, fixed-width left side of peak to sum
            int max = peaks.get( i );
            int left = ( i == 0 ? start : delineation.get( i - 1 ) );
            // Find the first point on the left that is within tolerance of the maximum
            while ( peakList.getMz( left ) < peakList.getMz( max ) - tolerance ) left++;
            // Sum up to the peak maximum
            float sum = 0;
            // A shared boundary valley gives half its intensity to each neighbor. For example, a
            // valley of 40 adds 20 here and 20 to the previous peak's right side.
            if ( i > 0 && left == delineation.get( i - 1 ) )
            {
                // If we're backed up towards the minimum in boundary, then add its half value
                sum += peakList.getIntensity( left ) / 2;
                left++;
            }
            for ( int j = left; j <= max; j++ ) sum += peakList.getIntensity( j );
            // Set up small, fixed-width right side of peak to sum (similar to left side)
            int right;
            // The last peak may sum up to the range end, while the others stop at their boundary
            // valley. Both are also capped by the m/z tolerance.
            if ( i == peaks.size() - 1 ) right = end;
            else right = delineation.get( i ) + 1;
            for ( int j = max + 1; j < right; j++ )
            {
                if ( peakList.getMz( j ) > peakList.getMz( max ) + tolerance ) break;
                if ( i < delineation.size() && j == delineation.get( i ) )
                    sum += peakList.getIntensity( j ) / (float) 2;
                else sum += peakList.getIntensity( j );
            }
            // Finally, add the last peak to the list
            peaks2.add( new Peak2( peakList.getMz( max ), sum ) );
        }
        return peaks2;
    }
}
