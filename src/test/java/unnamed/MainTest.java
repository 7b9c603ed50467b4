/*
 * Drives the program end to end through Main.run with command-line style arguments. Parameters,
 * spectra and custom modification files are written into a temporary directory, and the CSV that
 * each run writes is read back row by row. The cases cover MGF and MS2 input, FT and Trap
 * settings, fixed, variable and custom modifications, error exits, appending to an existing file,
 * progress output, and reading spectra from a stream. SyntheticSpectra supplies spectra built from
 * known peptides, so each run can be checked against its source sequence.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.rapidnovor.novor.api.stat.RunStatistics;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.io.TempDir;

/** Runs through the command line, as a user starts the program. */
class MainTest {
    @TempDir
    Path dir;

    /**
     * The baseline HCD/FT settings that other cases extend by appending lines or by replacing
     * text.
     */
    private static final String FT = "fragmentation=HCD\nmassAnalyzer=FT\nfragmentIonErrorTol=0.02Da\nprecursorErrorTol=15ppm\n";

    private Path write(String name, String text) throws IOException {
        return Files.writeString(dir.resolve(name), text);
    }

    private int run(String params, Path input, Path output) throws IOException {
        // Arguments are passed as -p params, -o output, then the input path. Each call rewrites
        // params.txt, so the settings of one run never carry into the next.
        return Main.run(new String[] { "-p", write("params.txt", params).toString(), "-o", output.toString(), input.toString() });
    }

    /** The peptide column of each result row, I written as L. */
    private static List<String> peptides(Path csv) throws IOException {
        return Files.readAllLines(csv).stream().filter(line -> !line.startsWith("#"))
                .map(line -> line.split(", ", -1).length > 8 ? line.split(", ")[8].replace('I', 'L') : "")
                .collect(Collectors.toList());
    }

    /** A spectrum whose search fails (a negative precursor) gets no row and holds back no other. */
    @Test
    @Timeout(60)
    void mgfRunFindsEachSourcePeptideAndSkipsSpectraWithoutCharge() throws IOException {
        Path csv = dir.resolve("out.csv");
        // Between the two synthetic spectra sits a block with a negative precursor, and the file
        // ends with a block that has a scan number, one peak and no CHARGE line.
        Path mgf = write("in.mgf", SyntheticSpectra.mgf("LVNELTEFAK", 2, 1, 0)
                + "BEGIN IONS\nPEPMASS=-500\nCHARGE=2+\n300.0 100\n410.0 80\nEND IONS\n" + SyntheticSpectra.mgf("HPYFYAPELLYYANK", 3, 2, 0)
                + "BEGIN IONS\nPEPMASS=500.3\nSCANS=3\n200.1 50\nEND IONS\n");
        assertEquals(0, run(FT, mgf, csv));
        // The source peptides appear in file order, and the third entry is a row without a peptide
        // column.
        assertEquals(List.of("LVNELTEFAK", "HPYFYAPELLYYANK", ""), peptides(csv));
    }

    @Test
    void ms2RunFindsEachSourcePeptide() throws IOException {
        Path csv = dir.resolve("out.csv");
        // An MS2 file opens with 'H' header lines before its spectrum blocks.
        Path ms2 = write("in.ms2", "H\tExtractor\ttest\n" + SyntheticSpectra.ms2("YLYEIAR", 2, 5) + SyntheticSpectra.ms2("AEFVEVTK", 2, 6));
        assertEquals(0, run(FT, ms2, csv));
        // YLYEIAR is expected as YLYELAR because of the I-to-L mapping in peptides.
        assertEquals(List.of("YLYELAR", "AEFVEVTK"), peptides(csv));
    }

    @Test
    void trapRunFindsSourcePeptidesWithinItsWiderTolerances() throws IOException {
        Path csv = dir.resolve("out.csv");
        Path mgf = write("in.mgf", SyntheticSpectra.mgf("LVNELTEFAK", 2, 1, 0.1) + SyntheticSpectra.mgf("AEFVEVTK", 2, 2, 0.1));
        // The CID/Trap settings use wider tolerances (0.5 Da fragment, 1 Da precursor) to match
        // the noisier synthetic spectra made with 0.1.
        String trap = "fragmentation=CID\nmassAnalyzer=Trap\nfragmentIonErrorTol=0.5Da\nprecursorErrorTol=1Da\n";
        assertEquals(0, run(trap, mgf, csv));
        assertEquals(List.of("LVNELTEFAK", "AEFVEVTK"), peptides(csv));
    }

    @Test
    void fixedVariableAndCustomModificationsAppearInResults() throws IOException {
        Path csv = dir.resolve("out.csv");
        // The custom line has an empty formula column, so its delta is the number 12.5.
        Path custom = write("custom.txt", "# test modification\nCustom (K), Cus, Custom, -r-, K, , 12.5\n");
        Path mgf = write("in.mgf", SyntheticSpectra.mgf("LC(Cam)VLHEK", 2, 1, 0) + SyntheticSpectra.mgf("SAM(O)PLER", 2, 2, 0));
        assertEquals(0, run(FT + "fixedModifications=Carbamidomethyl (C)\nvariableModifications=Oxidation (M)\n", mgf, csv));
        // Modified residues are written with the short names from the modification lines: Cam for
        // carbamidomethyl and O for oxidation.
        assertEquals(List.of("LC(Cam)VLHEK", "SAM(O)PLER"), peptides(csv));

        Path csv2 = dir.resolve("custom.csv");
        // The input file is overwritten with a peptide whose last residue is given as a bracketed
        // mass equal to K plus 12.5, which only the custom K modification can explain.
        Files.writeString(mgf, SyntheticSpectra.mgf("AEFVEVT[" + (AminoAcid.K.getMass() + 12.5) + "]", 2, 1, 0));
        assertEquals(0, run(FT + "variableModifications=Custom (K)\ncustomModifications=" + custom, mgf, csv2));
        assertEquals(List.of("AEFVEVTK(Cus)"), peptides(csv2));
    }

    @Test
    void badInputEndsWithOneLineAndStatusOne() throws IOException {
        Path mgf = write("in.mgf", SyntheticSpectra.mgf("AEFVEVTK", 2, 1, 0));
        Path csv = dir.resolve("out.csv");
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Standard error is captured and restored in finally, so later tests print normally even
        // if an assertion fails.
        System.setErr(new PrintStream(buffer, true));
        try {
            // Without -p and -o the usage text is printed and the status is 1.
            assertEquals(1, Main.run(new String[] { mgf.toString() }));
            assertEquals(1, run(FT + "fixedModifications=Nope (X)\n", mgf, csv));
            // Replacing FT with TOF changes only the massAnalyzer value, so the model name becomes
            // HCD_TOF, which has no built-in model.
            assertEquals(1, run(FT.replace("FT", "TOF"), mgf, csv));
            // The custom file redefines a built-in id, which is rejected while the modifications
            // load.
            assertEquals(1, run(FT + "customModifications=" + write("dup.txt", "Oxidation (M), O, Oxidation, -r-, M, +O,\n"), mgf, csv));
        } finally {
            System.setErr(err);
        }
        // Each failing run adds exactly one line, and the usage text comes first. Carriage returns
        // are stripped so the comparison also holds with Windows line endings.
        assertEquals(Main.USAGE + "\nError: Nope (X) is an invalid modification id.\nError: No built-in model for HCD_TOF\n"
                + "Error: Duplicated ID with built-in modification for 'Oxidation (M)'\n", buffer.toString().replace("\r", ""));
    }

    @Test
    void secondRunAppendsWithItsOwnHeader() throws IOException {
        Path csv = dir.resolve("out.csv");
        Path mgf = write("in.mgf", SyntheticSpectra.mgf("AEFVEVTK", 2, 1, 0));
        assertEquals(0, run(FT, mgf, csv));
        // The second run uses the same output path, so it must append to the file rather than
        // overwrite it.
        assertEquals(0, run(FT, mgf, csv));
        List<String> lines = Files.readAllLines(csv);
        // Each run writes its own column header line, so the file holds two.
        assertEquals(2, lines.stream().filter(line -> line.startsWith("# id, scanNum")).count());
        assertEquals(List.of("AEFVEVTK", "AEFVEVTK"), peptides(csv));
        // The header records which input file the rows came from.
        assertTrue(lines.contains("# input file = " + mgf));
    }

    /** Runs the start with these arguments and returns what it wrote to standard output. */
    private static String stdout(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            // The exit status is checked here, so every caller of this helper expects a successful
            // run.
            assertEquals(0, Main.run(args));
        } finally {
            System.setOut(out);
        }
        return buffer.toString();
    }

    /** The quiet run comes first: a verbose run's log level and listener stay for the process. */
    @Test
    void progressIsOneRedrawnLineOrWithVerboseLogLines() throws IOException {
        // The second block has a charge and a scan number but no peaks, which makes it the empty
        // spectrum that is skipped.
        String mgf = write("in.mgf", SyntheticSpectra.mgf("AEFVEVTK", 2, 1, 0)
                + "BEGIN IONS\nPEPMASS=500.3\nCHARGE=2+\nSCANS=4\nEND IONS\n").toString();
        String params = write("params.txt", FT).toString(), csv = dir.resolve("out.csv").toString();

        String quiet = stdout("-p", params, "-o", csv, mgf);
        // Quiet progress redraws one line by starting it with a carriage return, and it never
        // prints the per-spectrum log lines.
        assertTrue(quiet.contains("\rTime:") && quiet.contains("Completed:"), quiet);
        assertFalse(quiet.contains("completed (") || quiet.contains("Skip denovo"), quiet);

        String verbose = stdout("-p", params, "-o", csv, "-v", mgf);
        assertTrue(verbose.contains("Skip denovo for empty spectrum with scan id 4"), verbose);
        // The skipped empty spectrum still counts toward completion, which gives 2 / 2 at 100.0%.
        assertTrue(Pattern.compile("\\] Elapsed time: .* 2 / 2 +completed \\(100\\.0%\\)").matcher(verbose).find(), verbose);
    }

    /** A '%' in a path or in a format that misses its argument is logged as text, and the run goes on. */
    @Test
    void percentSignsAreLoggedAsText() throws IOException {
        // The file name holds "%20", which would be read as a format specifier if the path were
        // used as a format string.
        String mgf = write("in%20A.mgf", SyntheticSpectra.mgf("AEFVEVTK", 2, 1, 0)).toString();
        String out = stdout("-p", write("params.txt", FT).toString(), "-o", dir.resolve("out.csv").toString(), mgf);
        assertTrue(out.contains("De Novo on '" + mgf + "' finished."), out);
        assertEquals(List.of("AEFVEVTK"), peptides(dir.resolve("out.csv")));

        PrintStream saved = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true));
        try {
            // A format string missing its argument makes the logger print the
            // MissingFormatArgumentException text instead of throwing.
            Logger.error("no argument for %s");
        } finally {
            System.setOut(saved);
        }
        assertTrue(buffer.toString().contains("MissingFormatArgumentException: Format specifier '%s'"), buffer.toString());
    }

    /** A stream in the options is read instead of the file, by the reader the path's extension picks. */
    @Test
    @Timeout(60)
    void runReadsSpectraFromTheOptionsStream() throws Exception {
        SearchConfig config = NovorLoader.loadBuiltIn("HCD_FT");
        // The configuration is built the way Main builds it: load the built-in model, then
        // configure it with empty fixed, variable and forbidden lists.
        config.configure(List.of(), List.of(), List.of());
        RunOptions options = new RunOptions();
        options.threadCount = 2;
        options.fragmentTolerance = ErrorTolerance.parse("0.02Da");
        options.precursorTolerance = ErrorTolerance.parse("15ppm");
        options.outputPath = dir.resolve("out.csv").toString();
        options.inputStream = new ByteArrayInputStream(SyntheticSpectra.ms2("YLYEIAR", 2, 5).getBytes(StandardCharsets.UTF_8));
        // This path does not exist, and its .ms2 extension only picks the reader, while the
        // spectra come from options.inputStream.
        new DeNovoRunner(dir.resolve("absent.ms2").toString(), config, options, new RunStatistics()).run();
        options.inputStream = new ByteArrayInputStream(SyntheticSpectra.mgf("AEFVEVTK", 2, 1, 0).getBytes(StandardCharsets.UTF_8));
        // The same options are reused with a new stream and a different extension, and both runs
        // write to out.csv.
        new DeNovoRunner(dir.resolve("absent.mgf").toString(), config, options, new RunStatistics()).run();
        // Rows appear in run order, so the second run appended to the first run's file.
        assertEquals(List.of("YLYELAR", "AEFVEVTK"), peptides(dir.resolve("out.csv")));
    }
}
