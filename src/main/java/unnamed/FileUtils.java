/*
 * Static helpers that read a file as a deserialized string list or as text, and find a directory
 * entry whose bytes match a given file. Every failure is logged and turned into a fallback value
 * (an empty list, null or false) instead of an exception. findFileWithSameContents filters a
 * directory listing through hasSameContents, so each entry is read in full and compared byte by
 * byte with the needle.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class FileUtils {

	private static final Logger LOGGER = LogManager.getLogger(FileUtils.class);

	private FileUtils() {
	}

	/**
	 * Reads a serialized string list from a file. Returns an empty list if it
	 * cannot be read.
	 */
	public static List<String> readStringList(File file) {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			// Only the raw List type is checked at this cast; the elements are not, so a
			// non-String element fails later, where the caller uses it.
			return (List<String>) in.readObject();
		} catch (IOException | ClassNotFoundException ex) {
			LOGGER.error("Could not load vector from file " + file.getAbsolutePath(), ex);
			// Arrays.asList() with no arguments gives a fixed-size empty list, so callers cannot
			// add to the fallback.
			return Arrays.asList();
		}
	}

	public static String readFileText(File file) {
		try {
			byte[] contents = Files.readAllBytes(file.toPath());
			// Bytes are decoded with the platform default charset.
			return new String(contents);
		} catch (IOException ex) {
			LOGGER.error("Could not load string from file " + file.getAbsolutePath(), ex);
			return null;
		}
	}

	/**
	 * Searches the haystack directory (not recursively) for an entry with the
	 * same contents (not just name) as needle.
	 */
	public static Path findFileWithSameContents(Path haystack, Path needle) {
		// The filter reads both files for every entry, re-reading the needle each time; an entry
		// that cannot be read counts as no match because hasSameContents then returns false.
		try (DirectoryStream<Path> dirStream = Files.newDirectoryStream(haystack,
				entry -> hasSameContents(entry, needle))) {
			Iterator<Path> dirContentsIterator = dirStream.iterator();
			// Only the first match in directory order is returned; null means either no match or a
			// failed listing.
			return dirContentsIterator.hasNext() ? dirContentsIterator.next() : null;
		} catch (IOException ex) {
			LOGGER.error("Failed to search for " + needle.toString() + " in " + haystack.toString(), ex);
			return null;
		}
	}

	public static boolean hasSameContents(Path path, Path anotherPath) {
		try {
			return Arrays.equals(Files.readAllBytes(path), Files.readAllBytes(anotherPath));
		} catch (IOException ex) {
			LOGGER.error("Failed to compare by contents " + path.toString() + " with " + anotherPath.toString(), ex);
			return false;
		}
	}
}
