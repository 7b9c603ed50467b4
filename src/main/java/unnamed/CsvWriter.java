/*
 * Writes results as comma-separated records: opening the stream sets the header and entry formats
 * with a ", " separator, and the header goes out as one record.
 */
package unnamed;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;

/**
 * A results file writer that writes CSV file format.
 */
public final class CsvWriter extends DelimitedWriter {

	@Override
	public final void open(OutputStream outputStream) throws UnsupportedEncodingException {
		super.open(outputStream);

		headerFormat = headerFormat(", ");
		entryFormat = entryFormat(", ");
	}

	@Override
	public final void writeHeader(RunOptions options, String inputFile) {
		writeRecord(options, inputFile);
	}
}
