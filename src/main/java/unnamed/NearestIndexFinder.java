/*
 * Finds the index of the peak nearest an m/z within a tolerance, or -1 when none is close enough.
 * binStarts[k] is the first peak with m/z of at least k, so findNearest starts scanning at the
 * query's integer part instead of at index 0.
 */
package unnamed;

public final class NearestIndexFinder {

  private PeakList peaks;

  private int[] binStarts;

  public NearestIndexFinder(PeakList peaks) {
    this.peaks = peaks;
    binStarts = new int[(int) peaks.getPeak(peaks.size() - 1).mz + 2];
    int j = 0;
    for (int i = 0; i < binStarts.length; i++) {
      while (j < peaks.size() && peaks.getMz(j) < i) j++;

      binStarts[i] = j;
    }
  }

  public final int findNearest(double mass, double tolerance) {
    int i = 0;
    int j;
    if ((j = (int) mass) < 0) i = 0;
    else if (j >= binStarts.length) i = peaks.size();
    else {
      for (i = binStarts[j]; i < peaks.size(); i++) {
        if (peaks.getMz(i) >= mass) break;
      }
    }
    if (i == 0) i = 0;
    else if (i == peaks.size()) i--;
    else if (peaks.getMz(i) - mass >= mass - peaks.getMz(i - 1)) {
      i--;
    }

    double delta = peaks.getMz(i) - mass;
    if (delta >= -tolerance && delta < tolerance) return i;
    else return -1;
  }
}
