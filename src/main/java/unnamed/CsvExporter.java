/*
 * Writes a header row and then each row of cells to a file as comma-separated text, quoting cells
 * that need it. It returns the file, or null after logging when writing fails.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class CsvExporter {

    private static final Logger LOGGER = LogManager.getLogger(CsvExporter.class);
    private static final String SEPARATOR = ",";
    private static final String NEW_LINE = "\n";

    private CsvExporter() {
        // no instances
    }

    public static File exportCsv(File target, String[] headers, String[][] contents) {
        LOGGER.trace("CSV Export to {}", target.getAbsolutePath());
        
        try (FileWriter writer = new FileWriter(target)) {
            for (String header : headers) {
                // Every cell, including the last, is followed by a separator, so each line ends
                // with a trailing comma.
                writer.append(quote(header)).append(SEPARATOR);
            }
            
            writer.append(NEW_LINE);

            for (String[] row : contents) {
                for (String cell : row) {
                    writer.append(quote(cell)).append(SEPARATOR);
                }
                writer.append(NEW_LINE);
            }
            
            return target;
        } catch (IOException ex) {
            LOGGER.error("Could not export to CSV", ex);
            return null;
        }
        
    }

    private static String quote(String value) {
        // Values containing a comma, quote, carriage return or newline are wrapped in quotes with
        // inner quotes doubled, so a"b becomes "a""b"; (?s) lets the dot cross line breaks. A null
        // value cannot be passed here.
        return value.matches("(?s).*[,\"\r\n].*") ? "\"" + value.replace("\"", "\"\"") + "\"" : value;
    }

}
