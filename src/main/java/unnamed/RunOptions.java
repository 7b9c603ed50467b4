/*
 * Mutable settings that the caller fills field by field before a run. Only parameters starts
 * non-null, so the other fields stay null or zero until they are set.
 */
package unnamed;

import java.io.InputStream;
import java.util.Properties;

/** What one run is given besides its search configuration. */
public final class RunOptions {
    public int threadCount;
    /** When set, spectra are read from this stream instead of the input file. */
    public InputStream inputStream;
    public ErrorTolerance precursorTolerance;
    public ErrorTolerance fragmentTolerance;
    public String outputPath;
    /** The run's parameters, written into the result file's header. */
    public Properties parameters = new Properties();
}
