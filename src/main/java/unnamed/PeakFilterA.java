package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;

/**
 * Peak filter implementing centroiding + precursor removal + peak classification.
 *
 * <p>Steps:
 * <ol>
 * <li>If the peak list is not judged significant, run PeakDetector to centroid it</li>
 * <li>Remove peaks at precursor m/z minus seven fixed mass offsets</li>
 * <li>Classify each peak's shape (isotopic series, usage, rank)</li>
 * </ol>
 */
public final class PeakFilterA implements Filter2
{
    @Override
    public final FilterResult apply(Spectrum spectrum, ErrorTolerance tolerance)
    {
        // An empty spectrum comes back with null shapes, so callers must accept null shapes.
        if (spectrum.isEmpty()) return new FilterResult(spectrum, null);

        /*
         * Step 1: Centroid (if needed)
         */
        PeakDetector detector = new PeakDetector();
        PeakList peakList = spectrum.peaks;
        Spectrum centroided;
        if ( detector.isSignificant( peakList ) )
            centroided = spectrum;
        else
        {
            centroided = new Spectrum( spectrum.precursorMz,
                                       spectrum.charge,
                                       ArrayPeakList.fromList(
                                           detector.findPeaks( peakList ) ) );
            centroided.setHeader( spectrum.header );
        }

        if (centroided.isEmpty())
            return new FilterResult(centroided, null);

        /*
         * Step 2: Remove precursor-related peaks
         */
        Spectrum deisotoped = deisotope( centroided, tolerance );

        if (deisotoped.isEmpty())
            return new FilterResult(deisotoped, null);

        /*
         * Step 3: Classify peaks
         */
        Peak2[] peaks = deisotoped.peaks.getPeaks();
        PeakShape[] shapes = new PeakShape[peaks.length];

        // Collect all intensities for ranking
        float[] allIntensities = new float[peaks.length];
        for (int i = 0; i < allIntensities.length; i++)
            allIntensities[i] = peaks[i].intensity;
        // Intensities are sorted ascending for the binary searches in the rank counts below.
        Arrays.sort(allIntensities);

        for (int i = 0; i < peaks.length; i++)
        {
            // Check for isotope with preceding peak
            int usage = 0;
            int series = 0;
            double mlt = 0;
            if (i > 0)
            {
                Peak2 prev = peaks[i - 1];
                if (prev.intensity >= peaks[i].intensity / 2)
                {
                    mlt = peaks[i].mz - prev.mz;
                    // The windows 0.90335 to 1.10335 and 0.401675 to 0.601675 do not overlap.
                    if (Math.abs(mlt - 1.00335) < 0.1) // Q/Z = 1.0
                    {
                        usage = 1;
                        // shapes[i - 1] is already set because peaks are classified in order.
                        // series counts consecutive isotope steps back to the start of a run.
                        series = shapes[i - 1].series + 1;
                    }
                    else if (Math.abs(mlt - 0.501675) < 0.1) // Q/Z = 2.0
                    {
                        usage = 2;
                        series = shapes[i - 1].series + 1;
                    }
                }
            }

            // Check for isotope with following peak
            int right = 0;
            double rgt = 0;
            if (i < peaks.length - 1)
            {
                Peak2 next = peaks[i + 1];
                if (next.intensity >= peaks[i].intensity / 2 &&
                    next.intensity < peaks[i].intensity * 2)
                {
                    rgt = next.mz - peaks[i].mz;
                    if (Math.abs(rgt - 1.0) < 0.1) right = 1;
                    else if (Math.abs(rgt - 0.5) < 0.1) right = 2;
                }
            }

            // With matches on both sides, the smaller spacing wins; for example, 1.0 back and 0.5
            // ahead give usage 2. series still comes from the backward check.
            if (usage == 0 || (right != 0 && mlt > rgt))
                usage = right;
            // usage is now 0 (single), 1 (Q/Z=1), or 2 (Q/Z=2)

            // Intensity rank: number of peaks at least as intense as this one
            int rank = Arrays.binarySearch(allIntensities, peaks[i].intensity - 0.00001f);
            // Both branches yield the count of intensities at or above the key, this peak
            // included. For example, intensity 2 in [1, 2, 2, 5] gives rank 3. For large values
            // the float subtraction may leave the key unchanged, and the found branch handles
            // that.
            if (rank < 0) rank = allIntensities.length + rank + 1;
            else
            {
                // Step back over equal values
                while (rank >= 0 && allIntensities[rank] == peaks[i].intensity - 0.00001f)
                    rank--;
                rank = allIntensities.length - rank - 1;
            }

            // Half rank (according to half intensity)
            int half = Arrays.binarySearch(allIntensities, peaks[i].intensity / 2);
            // This is the same count taken against half the intensity; for example, intensity 5 in
            // [1, 2, 2, 5] gives 1.
            if (half < 0) half = allIntensities.length + half + 1;
            else
            {
                while (half >= 0 && allIntensities[half] == peaks[i].intensity / 2)
                    half--;
                half = allIntensities.length - half - 1;
            }

            // Top — number of peaks within 50 Da that are as strong as this peak
            int top = 0;
            float intensity = peaks[i].intensity;
            double mass = peaks[i].mz;
            // The loop starts at i so the peak counts itself and top is at least 1. Both breaks
            // rely on ascending m/z.
            for (int j = i; j < peaks.length; j++)
            {
                if (peaks[j].mz > mass + 50) break;
                if (peaks[j].intensity >= intensity)
                    top++;
            }
            for (int j = i - 1; j >= 0; j--)
            {
                if (peaks[j].mz < mass - 50) break;
                if (peaks[j].intensity >= intensity)
                    top++;
            }

            shapes[i] = PeakShape.create(series, usage, rank, half, top);
        }

        return new FilterResult(deisotoped, shapes);
    }

    /**
     * Removes precursor-related peaks using two-pass filtering:
     *
     * <h3>Pass 1: Build mask</h3>
     * For each of 7 mass offsets, compute precursor_mz − offset/charge,
     * find nearest peak, and mark its index in a BitSet.
     *
     * <h3>Pass 2: Filter</h3>
     * Iterate all peaks; skip marked indices.
     *
     * @return new spectrum without the marked peaks
     */
    private Spectrum deisotope(Spectrum spectrum, ErrorTolerance tolerance)
    {
        // Mass offsets subtracted from the precursor
        double[] offsets =
        {
            0.0,
            ChemicalFormula.AMMONIA.mass,
            ChemicalFormula.WATER.mass,
            ChemicalFormula.AMMONIA.mass + ChemicalFormula.WATER.mass,
            ChemicalFormula.WATER.mass * 2,
            ChemicalFormula.AMMONIA.mass * 2,
            ChemicalFormula.CARBON_DIOXIDE.mass
        };

        // Build nearest-peak finder and mark matching peaks
        NearestIndexFinder finder = new NearestIndexFinder(spectrum.peaks);

        // Several offsets may hit the same peak, which is then removed once, so at most seven
        // peaks are removed.
        BitSet set = new BitSet(spectrum.size());

        for (int i = 0; i < offsets.length; i++)
        {
            // Offsets are divided by charge; for example, an offset of 10 at charge 2 targets 5
            // below the precursor m/z. Charge 0 gives Infinity or NaN instead of throwing.
            double mz = spectrum.precursorMz - offsets[i] / spectrum.charge;
            int p = finder.findNearest(mz, tolerance.getTolerance(mz));
            if (p >= 0)
                set.set(p, true);
        }

        // Copy non-marked peaks into new list
        List peaks = new ArrayList<>();
        for (int i = 0; i < spectrum.size(); i++)
        {
            if (!set.get(i))
                peaks.add(spectrum.getPeak(i));
        }

        return new Spectrum( spectrum.precursorMz, spectrum.charge,
        ArrayPeakList.fromList(peaks), spectrum.header);
    }
}
