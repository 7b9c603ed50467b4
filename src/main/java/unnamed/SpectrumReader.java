/*
 * Contract for spectrum-file readers: read from a stream or a file with a SearchConfig, report
 * format name and count, expose a handle and close.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public interface SpectrumReader {
	void read(InputStream in, SearchConfig config) throws IOException;

	void read(File f, SearchConfig config) throws IOException;

	String getFormatName();

	int getCount();

	boolean isOpen();

	Object getHandle();

	void close();
}
