package unnamed;

/**
 * Public, unchecked fields holding a scan's start index, number, retention time in seconds and MS
 * level.
 */
public final class ScanWindow {

  public int startIndex;

  public int scanNumber;

  public double retentionTime;

  public int msLevel;
}
