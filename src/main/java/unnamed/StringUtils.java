/*
 * Provides stateless static helpers for text: file-name and extension handling, SHA-1 and MD5 hex
 * digests, email and password checks with a strength score, digit-to-character mapping, timestamp
 * formatting, UTF-8 file writing and default-charset reading, path rebuilding, left padding and
 * quote escaping. Elsewhere in the program, writeFile writes the desktop.ini for folder icons and
 * padLeft pads each number in duration formatting. None of the methods, except containsIgnoreCase
 * and truncateMessage, checks its arguments for null.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class StringUtils {
    private static final Logger LOGGER = LogManager.getLogger(StringUtils.class);

    private StringUtils() {}

    /**
     * Matches any single character outside letters, digits, '-', '_', '@', '.', space and
     * apostrophe. sanitizeFileName deletes these matches.
     */
    private static final String INVALID_FILENAME_CHARS_REGEX = "[^a-zA-Z0-9-_@. ']";
    private static final int MAX_NAME_LENGTH = 50;
    private static final int MIN_PASSWORD_LENGTH = 6;
    public static final int STRENGTH_NONE = 0;
    public static final int STRENGTH_WEAK = 1;
    public static final int STRENGTH_FAIR = 2;
    public static final int STRENGTH_GOOD = 3;
    public static final int STRENGTH_STRONG = 4;

    /**
     * Anchored at both ends and case-insensitive. The local part is one or more dot-separated runs
     * of the allowed symbols. The host is either dotted labels ending in a 2–6 letter top-level
     * label, or four dotted groups of 1–3 digits with an optional port of up to five digits.
     */
    public static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^([-a-zA-Z0-9!#\\$%&'\\*\\+_/=\\?\\^`\\{\\|\\}~]+(\\.[-a-zA-Z0-9!#\\$%&'\\*\\+_/=" +
                    "\\?\\^`\\{\\|\\}~]+)*)@((((([a-z0-9]{1}[a-z0-9\\-]{0,62}[a-z0-9]{1})|[a-z])\\.)+[a-z]{2,6})|" +
                    "(([0-9]{1,3}\\.){3}[0-9]{1,3}(:[0-9]{1,5}){0,1}))$", Pattern.CASE_INSENSITIVE);

    /**
     * Keeps at most maxNumberOfChars UTF-16 units and returns the input unchanged when it is
     * already short enough.
     */
    private static String truncate(String candidate, int maxNumberOfChars) {
        return candidate.length() > maxNumberOfChars ? candidate.substring(0, maxNumberOfChars) : candidate;
    }

    /**
     * A null needle counts as found. Null haystack entries are skipped. An empty haystack gives
     * false, while an empty needle matches any non-null entry.
     */
    public static boolean containsIgnoreCase(String needle, String... hayStack) {
        if (needle == null) {
            return true;
        }

        String lowercaseNeedle = needle.toLowerCase();
        for (String hay : hayStack) {
            if (hay != null && hay.toLowerCase().contains(lowercaseNeedle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Cuts at the last dot, so "archive.tar.gz" becomes "archive.tar" and ".bashrc" becomes "".
     * Dots in directory names count too, so "a.b/c" becomes "a".
     */
    public static String stripExtension(String string) {
        int dotIndex = string.lastIndexOf(".");
        if (dotIndex == -1) {
            return string;
        }
        return string.substring(0, dotIndex);
    }

    /**
     * True for a dot anywhere in the name, including "name." and ".bashrc".
     */
    public static boolean hasExtension(String filename) {
        return filename.contains(".");
    }

    public static String getFileExtension(String filename) {
        return getExtension(filename);
    }

    /**
     * Returns the text after the last dot, so "archive.tar.gz" gives "gz", "name." gives "", and a
     * name without a dot also gives "".
     */
    public static String getExtension(String string) {
        int dotIndex = string.lastIndexOf(".");
        if (dotIndex == -1) {
            return "";
        }
        return string.substring(string.lastIndexOf(".") + 1);
    }

    public static String removeColons(String fileName) {
        return fileName.replace(":", "");
    }

    /**
     * Hashes the bytes of the platform's default charset. Each byte becomes two lowercase hex
     * digits, with a leading '0' for values below 16 (0x0a becomes "0a"), so the result is 40
     * characters.
     */
    public static String sha1(String original) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            byte[] messageDigest = md.digest(original.getBytes());

            StringBuilder sha1 = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                if (hex.length() == 1) {
                    sha1.append('0');
                }
                sha1.append(hex);
            }
            return sha1.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Could not encrypt to SHA-1", e);
        }
    }

    /**
     * find() behaves as a full match here, because the pattern is anchored with ^ and $.
     */
    public static boolean isValidEmail(String candidate) {
        return EMAIL_PATTERN.matcher(candidate).find();
    }

    /**
     * Trims, removes the disallowed characters, then cuts the result to 50 characters.
     * "my:file?.txt" becomes "myfile.txt", and an input made only of disallowed characters becomes
     * "".
     */
    public static String sanitizeFileName(String candidate) {
        return truncate(candidate.trim().replaceAll(INVALID_FILENAME_CHARS_REGEX, ""), MAX_NAME_LENGTH);
    }

    /**
     * Requires text that is not blank, at least 6 characters long, and containing at least one
     * digit and one ASCII letter. The appended space keeps a final non-empty piece, so the split
     * yields two or more pieces only when a match exists. "abc123 " splits on digits into ["abc",
     * " "], length 2, while "abcdef " stays one piece.
     */
    public static boolean isValidPassword(String candidate) {
        return !candidate.trim().isEmpty() &&
                candidate.length() >= MIN_PASSWORD_LENGTH &&
                (candidate + " ").split("[0-9]+").length >= 2 &&
                (candidate + " ").split("[a-zA-Z]+").length >= 2;
    }

    /**
     * Invalid passwords score 0. A valid one starts at 1 and gains 1 for more than 6 characters, 1
     * for an uppercase letter, and 1 for any character outside ASCII letters and digits, including
     * a space. "Abc123!x" scores 4 and "abc123" scores 1.
     */
    public static int scorePassword(String candidate) {
        if (!isValidPassword(candidate)) {
            return STRENGTH_NONE;
        }
        int score = STRENGTH_WEAK;
        score += candidate.length() > MIN_PASSWORD_LENGTH ? 1 : 0;
        // Uses the same appended-space split check as isValidPassword, here for uppercase letters.
        score += (candidate + " ").split("[A-Z]+").length > 1 ? 1 : 0;
        score += candidate.replaceAll("[a-zA-Z0-9]+", "").length() > 0 ? 1 : 0;

        return score;
    }

    /**
     * Replaces each decimal digit of the number with table[digit], so 305 becomes table[3] +
     * table[0] + table[5]. The table needs at least 10 entries. A negative number fails to parse
     * its '-' and throws NumberFormatException.
     */
    public static String toCustomBase(long base, char[] table) {
        String sbase = Long.toString(base);
        String key = "";
        for (int i=0; i < sbase.length(); i++){
            key = key + table[Integer.parseInt(sbase.substring(i, i+1))];
        }
        return key;
    }

    /**
     * Converts the epoch milliseconds in the system default time zone before formatting.
     */
    public static String formatTimestamp(DateTimeFormatter formatter, long timestamp) {
        return formatter.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(timestamp), ZoneId.systemDefault()));
    }

    /**
     * Encodes the text as UTF-8 and creates or overwrites the file. An IOException is logged and
     * reported as false rather than thrown.
     */
    public static boolean writeFile(String contents, Path file) {
        try {
            Files.write(file,
                    contents.getBytes("UTF-8"),
                    StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            return true;
        } catch (IOException ex) {
            LOGGER.error("Could not write to " + file.toString(), ex);
        }
        return false;
    }

    /**
     * Signum 1 makes BigInteger treat the digest as positive. %032x restores leading zero digits,
     * so the result is always 32 hex characters. If MD5 is unavailable, the result is "".
     */
    public static String md5(String original) {
        try {
            MessageDigest m = MessageDigest.getInstance("MD5");
            byte[] originalBytes = original.getBytes();
            m.update(originalBytes,0,originalBytes.length);
            return String.format("%032x", new BigInteger(1, m.digest()));
        } catch (NoSuchAlgorithmException ex) {
            LOGGER.error("Could not compute MD5 for " + original, ex);
            return "";
        }
    }

    public static String join(List<String> items, String separator) {
        StringBuilder result = new StringBuilder();
        // The separator is added only once the builder holds text, so leading empty items add
        // nothing. For example, ["", "a"] joined with "," gives "a".
        items.forEach(item -> result.append(result.length() == 0 ? "" : separator).append(item));
        return result.toString();
    }

    /**
     * Decodes with the platform's default charset, unlike writeFile, which always encodes UTF-8.
     */
    public static String readFileToString(File temporaryFile) throws IOException {
        return new String(Files.readAllBytes(temporaryFile.toPath()));
    }

    /**
     * Rebuilds the path from its name elements only, which drops any root and drive. "/tmp/a/b"
     * becomes the relative path "tmp/a/b". ".." segments are kept as they are.
     */
    public static Path normalizePath(String imperfectStringRepresentation) {
        Path imperfectPath = Paths.get(imperfectStringRepresentation);
        Path incompletePath = Paths.get("");
        for (int nameIndex = 0; nameIndex < imperfectPath.getNameCount(); nameIndex ++) {
            incompletePath = incompletePath.resolve(imperfectPath.getName(nameIndex));
        }
        return incompletePath;
    }

    /**
     * Adds the character on the left until the length is reached and never shortens the text: "7"
     * with '0' and 2 gives "07".
     */
    public static String padLeft(String source, char paddingChar, int desiredLength) {
        String result = source;
        while(result.length() < desiredLength) {
            result = paddingChar + result;
        }
        return result;
    }

    /**
     * Undoes escapeQuotes in reverse order, turning quotes back first and doubled backslashes
     * last.
     */
    public static String unescapeQuotes(String path) {
        return path.replace("\\\'", "'")
                .replace("\\\"", "\"")
                .replace("\\\\", "\\");
    }

    /**
     * Backslashes are doubled first, so the backslashes added in front of quotes are not doubled
     * again: a"b\ becomes a\"b\\.
     */
    public static String escapeQuotes(String pathName) {
        return pathName.replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("\'", "\\\'");
    }

    /**
     * A null message becomes the text "null" instead of throwing.
     */
    public static String truncateMessage(String errorMessage, int maxLength) {
        return errorMessage == null ? "null" : errorMessage.length() > maxLength ? errorMessage.substring(0, maxLength) : errorMessage;
    }
}
