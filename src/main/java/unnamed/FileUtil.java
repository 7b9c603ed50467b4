/*
 * Reads a text file or stream into a list of lines decoded as UTF-8, with the line terminators
 * removed. The File overload opens and closes the stream itself, and an empty input gives an empty
 * list.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class FileUtil {
    public static List readLines(File file) throws IOException {
        try (InputStream input = new FileInputStream(file)) {
            return readLines(input);
        }
    }

    /**
     * Reads every line as UTF-8; the caller closes the stream.
     */
    public static List readLines(InputStream input) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        List lines = new ArrayList();
        // A final line with no terminator is kept, and a trailing newline adds no empty line.
        for (String line; (line = reader.readLine()) != null;)
            lines.add(line);
        return lines;
    }
}
