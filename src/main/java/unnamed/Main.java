/*
 * Runs one de novo job from the command line. It parses the arguments, loads the parameters file,
 * builds the modification registry and the model config, fills RunOptions from the tolerances,
 * registers a progress listener and runs DeNovoRunner. Every failure after the argument check is
 * caught and reported as one error line, so main always exits with 0 or 1.
 */
package unnamed;

import com.rapidnovor.novor.api.stat.RunStatistics;
import com.rapidnovor.novor.api.stat.RunStatisticsBaseListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The command line: sequences one spectrum file with the model and tolerances of a parameters
 * file and writes one CSV row per spectrum.
 */
public final class Main {
    static final String USAGE = "Usage: java -jar denovo.jar -p params.txt [-o out.csv] [-v] input.mgf|input.ms2";

    public static void main(String[] args) {
        System.exit(run(args));
    }

    /** Returns the exit status: 0 when the run finished, 1 otherwise. */
    static int run(String[] args) {
        String paramsFile = null, output = null, input = null;
        boolean verbose = false;
        // Any token that is not a flag becomes the input, and the last such token wins. A -p or -o
        // given as the final token, with no value, also lands there. Example: "-p a.txt x.mgf -v"
        // gives params a.txt, input x.mgf and verbose on.
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("-v")) verbose = true;
            else if (args[i].equals("-p") && i + 1 < args.length) paramsFile = args[++i];
            else if (args[i].equals("-o") && i + 1 < args.length) output = args[++i];
            else input = args[i];
        }
        if (paramsFile == null || input == null) {
            System.err.println(USAGE);
            return 1;
        }
        // Printed before the parameters load, so it appears even when loading fails.
        for (String line : NovorBanner.bannerLines)
            System.out.println(line);
        try {
            Properties params = new Properties();
            try (InputStream in = new FileInputStream(paramsFile)) {
                params.load(in);
            }
            // Built on a new ArrayList copy of the built-in modifications, and the custom file's
            // modifications are then added to this registry.
            ModificationRegistry mods = new ModificationRegistry(new ArrayList(ModificationRegistry.getInstance().modifications));
            if (params.getProperty("customModifications") != null)
                mods.addModifications(ModificationParser.loadModifications(new File(params.getProperty("customModifications"))).modifications);
            // Set before the model is loaded below.
            NovorLoader.defaults = mods;

            SearchConfig config;
            // modelFile takes precedence, and fragmentation and massAnalyzer are then not
            // required.
            if (params.getProperty("modelFile") != null) {
                config = NovorLoader.loadFromFile(new File(params.getProperty("modelFile")));
                if (config == null)
                    throw new ModelException("Model file " + params.getProperty("modelFile") + " not found");
            } else {
                // valueOf throws IllegalArgumentException for a name that is not a constant, and
                // the catch below reports it like any other error. The two constants are joined
                // with an underscore.
                String name = ActivationType.valueOf(required(params, "fragmentation")) + "_"
                        + MassAnalyzerType.valueOf(required(params, "massAnalyzer"));
                // getResource resolves name/config.txt against NovorLoader's own package.
                if (NovorLoader.class.getResource(name + "/config.txt") == null)
                    throw new ModelException("No built-in model for " + name);
                config = NovorLoader.loadBuiltIn(name);
            }
            config.configure(list(params, "fixedModifications"), list(params, "variableModifications"),
                    list(params, "forbiddenResidues"));

            RunOptions options = new RunOptions();
            options.threadCount = Runtime.getRuntime().availableProcessors();
            options.fragmentTolerance = ErrorTolerance.parse(required(params, "fragmentIonErrorTol"));
            options.precursorTolerance = ErrorTolerance.parse(required(params, "precursorErrorTol"));
            // Replaces the last extension with .csv, or appends .csv when there is none. Examples:
            // data/run.mgf gives data/run.csv, and a.b/run gives a.b/run.csv, because the
            // extension may not contain a slash or a dot.
            options.outputPath = output != null ? output : input.replaceFirst("(\\.[^./\\\\]*)?$", ".csv");
            options.parameters = params;

            RunStatisticsBaseListener listener;
            if (verbose) {
                Logger.takeLevel();
                listener = new LogStatisticsListener();
            } else
                listener = new AnsiStatisticsListener();
            // Runs before registration, so the time format exists before any update arrives.
            listener.initialize();
            ListenerRegistry.register(listener);
            new DeNovoRunner(input, config, options, new RunStatistics()).run();
            return 0;
        } catch (Exception e) {
            // Only the message is printed, with no stack trace, and an exception without a message
            // prints "Error: null".
            System.err.println("Error: " + e.getMessage());
            return 1;
        }
    }

    private static String required(Properties params, String key) {
        String value = params.getProperty(key);
        if (value == null)
            throw new ModelException("Missing parameter " + key);
        // Trimmed. A missing key throws ModelException, which run catches.
        return value.trim();
    }

    /** A comma-separated parameter as a list of trimmed entries; an absent one gives none. */
    private static List list(Properties params, String key) {
        List entries = new ArrayList();
        // Example: "a, b,,c" gives [a, b, c]. An absent key gives "", and so an empty list.
        for (String entry : params.getProperty(key, "").split(","))
            if (!entry.trim().isEmpty())
                entries.add(entry.trim());
        return entries;
    }
}
