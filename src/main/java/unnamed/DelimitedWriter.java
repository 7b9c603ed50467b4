/*
 * Turns each spectrum's result into one delimited row. The caller opens a UTF-8 stream. start
 * writes the banner, licence and header lines, writeRecord writes the input file and the sorted
 * parameters, writeResult writes one row per spectrum, and close closes the stream. columns and
 * fields are parallel arrays with one format per column, and a subclass must call entryFormat,
 * which also records the delimiter, before any row is written.
 */
package unnamed;

import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

/**
 * Writes results as delimited text: comment lines, a column line, then one row per spectrum.
 * Subclasses set the two formats for their delimiter.
 */
public abstract class DelimitedWriter implements ResultWriter {
    /**
     * Ten entries that line up with fields by position, so adding a column means adding its format
     * at the same index.
     */
    private static final String[] columns = { "# id", "scanNum", "RT", "mz(data)", "z", "pepMass(denovo)",
            "err(data-denovo)", "score", "peptide", "aaScore" };
    private static final String[] fields = { "%d", "%d", "%.1f", "%.4f", "%d", "%.4f", "%.4f", "%.1f", "%s", "%s" };

    protected String headerFormat;
    protected String entryFormat;
    private String delimiter;
    private PrintStream out;

    @Override
    public void open(OutputStream outputStream) throws UnsupportedEncodingException {
        // Autoflush is off, so rows can stay in the buffer until close.
        out = new PrintStream(outputStream, false, "UTF-8");
    }

    protected final String headerFormat(String delimiter) {
        return String.join(delimiter, columns);
    }

    protected final String entryFormat(String delimiter) {
        // Side effect: writeResult joins fields with this delimiter, which is null until
        // entryFormat has run, and String.join then throws NullPointerException.
        this.delimiter = delimiter;
        return String.join(delimiter, fields);
    }

    @Override
    public final void start() {
        for (String line : NovorBanner.bannerLines)
            out.println(line);
        for (String line : NovorBanner.licenseLines)
            out.println(line);
        for (String line : NovorBanner.resultHeaderLines)
            out.println(String.format(line, new Date()));
    }

    /** Writes the input file and the run's parameters as comment lines. */
    protected final void writeRecord(RunOptions options, String inputFile) {
        out.println("#");
        out.println("# input file = " + inputFile);
        // The TreeMap orders the parameters by key, so the same parameters always give the same
        // record.
        for (Map.Entry<Object, Object> entry : new TreeMap<>(options.parameters).entrySet())
            out.println("# " + entry.getKey() + " = " + entry.getValue());
        out.println("#");
    }

    @Override
    public final void finish() {
        out.println(headerFormat);
    }

    /** A spectrum without a result gets its own fields and no peptide. */
    @Override
    public final void writeResult(int index, Spectrum spectrum, Composition composition) {
        // A spectrum with no header gets scan -1 and time 0.0.
        int scan = spectrum.header == null ? -1 : spectrum.header.scanNumber;
        double rt = spectrum.header == null ? 0.0 : spectrum.header.retentionTime;
        String row;
        if (composition.peaks.isEmpty()) {
            // Uses only the first five formats: id, scanNum, RT, mz(data) and z.
            row = String.format(String.join(delimiter, Arrays.copyOf(fields, 5)), index, scan, rt, spectrum.precursorMz, spectrum.charge);
        } else {
            // Only the best peak, the first in the list, is written.
            Peak best = (Peak) composition.peaks.get(0);
            StringBuilder scores = new StringBuilder();
            for (double score : best.scores)
                scores.append(scores.length() == 0 ? "" : "-").append(Math.round(score * 100));
            // mass is the sum of the residues. pepMass adds one water to it, and the err column
            // subtracts it from the spectrum's neutral mass.
            double mass = best.peptide.getMass();
            row = String.format(entryFormat, index, scan, rt, spectrum.precursorMz, spectrum.charge,
                    mass + ChemicalFormula.WATER_MASS, spectrum.getNeutralMass() - mass, best.score, best.peptide, scores);
        }
        out.println(row);
    }

    @Override
    public final void close() {
        // Closing the PrintStream also closes the output stream it wraps.
        out.close();
    }
}
