/*
 * Decides whether a file name is excluded, using extensions and regular expressions loaded once
 * from the global properties file when the single enum instance is created. Each property whose
 * key starts with startendwith, in any case, supplies an extension; every other property supplies
 * a pattern. If the file cannot be read the constructor throws, so first use of INSTANCE fails.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum ExclusionFilter {

    INSTANCE;

    private final Logger logger = LogManager.getLogger(ExclusionFilter.class);
    private final Set<String> excludedExtensions;
    private final Set<Pattern> excludedPatterns;

    ExclusionFilter() {
        excludedExtensions = new HashSet<>();
        excludedPatterns = new HashSet<>();

        Properties list = new Properties();
        try (InputStream is = new FileInputStream(InstallPaths.AppConstants.AppFiles.globalProperties)) {
            list.load(is);
        } catch (IOException ex) {
            throw new IllegalStateException("Could not load global exclusions list.", ex);
        }

        list.forEach((key, value) -> {
            if (key.toString().toLowerCase().startsWith("startendwith")) {
                // The first character of the value is dropped before storing, so a value of .EXE
                // is stored as exe.
                excludedExtensions.add(value.toString().toLowerCase().substring(1));
            } else {
                excludedPatterns.add(Pattern.compile(value.toString()));
            }
        });

        logger.trace("Dissallowed extensions: {}", excludedExtensions);
        logger.trace("Dissallowed regexps: {}", excludedPatterns);
    }

    public boolean isExcluded(String filename) {
        // Both checks run on the lower-cased name, so patterns only ever see lower-case text.
        String lowercase = filename.toLowerCase();
        if (excludedExtensions.contains(StringUtils.getFileExtension(lowercase))) {
            return true;
        } else {
            // Each pattern must match the whole name, not just part of it.
            return excludedPatterns.stream().anyMatch((pattern) -> pattern.matcher(lowercase).matches());
        }
    }

}
