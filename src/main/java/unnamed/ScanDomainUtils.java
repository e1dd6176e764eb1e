/*
 * Copies, compares and persists scan domains, which hold scan roots, parents accepting new
 * contents, known contents per parent, and hidden, OS and subfolder flags. Loading and saving use
 * Gson with one hand-written adapter per direction over a fixed set of JSON keys. The reader takes
 * the hidden and OS flags from the caller rather than the file and always turns subfolder
 * inclusion on, while the writer still stores both flags. A missing file yields a default domain,
 * and areDomainsEqual works on copies made by copyDomain.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializer;
import com.ralvotec.model.LocalRoot;
import com.ralvotec.model.ScanDomain;
import com.ralvotec.util.jaxb.HashSetWrapper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ScanDomainUtils {

	private static final Logger LOGGER = LogManager.getLogger(ScanDomainUtils.class);

	public static final String LOCAL_COMPUTER = "Local Computer";

	private ScanDomainUtils() {
	}

	public static LocalRoot createLocalRoot() {
		return new LocalRoot(null, null);
	}

	/**
	 * Returns the path as text, or the "Local Computer" label if path is null.
	 */
	public static String describePath(Path path) {
		return (path == null) ? LOCAL_COMPUTER : path.toString();
	}

	/* Creates a copy of the given scan domain. */
	public static ScanDomain copyDomain(ScanDomain original) {
		// Roots and parents are added with addAll into the new domain's own collections; each
		// known-contents entry gets a fresh HashSetWrapper built around the original's set.
		ScanDomain duplicate = new ScanDomain();

		duplicate.getScanRoots().addAll(original.getScanRoots());
		duplicate.getScanRootsParentsIncludingNewContents().addAll(original.getScanRootsParentsIncludingNewContents());
		original.getScanRootsParentsKnownContents().forEach((scanRootParent, scanRootParentKnownContents) ->
			duplicate.getScanRootsParentsKnownContents().put(scanRootParent,
					new HashSetWrapper<>(scanRootParentKnownContents.getSet())));

		// All three flags are copied, though areDomainsEqual compares only the hidden and OS
		// flags.
		duplicate.setIncludingHiddenContents(original.getIncludingHiddenContents());
		duplicate.setIncludingOSContents(original.getIncludingOSContents());
		duplicate.setIncludeScanRootsSubfolders(original.getIncludeScanRootsSubfolders());

		return duplicate;
	}

	/* Compares the content flags and scan roots of two scan domains. */
	public static boolean areDomainsEqual(ScanDomain referenceDomain, ScanDomain otherDomain) {
		ScanDomain referenceDomainDuplicate = copyDomain(referenceDomain);
		ScanDomain otherDomainDuplicate = copyDomain(otherDomain);

		LOGGER.trace("Comparing Scan Domains {} with {}", referenceDomain, otherDomain);

		// Checks run in a fixed order and stop at the first difference, which is the only one
		// logged: hidden flag, OS flag, parents accepting new contents, then scan roots.
		if (referenceDomainDuplicate.getIncludingHiddenContents() != otherDomainDuplicate.getIncludingHiddenContents()) {
			LOGGER.trace("Result: Different - Including Hidden Contens has changed");
			return false;
		}

		if (referenceDomainDuplicate.getIncludingOSContents() != otherDomainDuplicate.getIncludingOSContents()) {
			LOGGER.trace("Result: Different - Including OS Contens has changed");
			return false;
		}

		if (!referenceDomainDuplicate.getScanRootsParentsIncludingNewContents()
				.equals(otherDomain.getScanRootsParentsIncludingNewContents())) {
			LOGGER.trace("Result: Different - Detected changes in the scan roots parents accepting new folders set.");
			return false;
		}

		if (!referenceDomainDuplicate.getScanRoots().equals(otherDomain.getScanRoots())) {
			LOGGER.trace("Result: Different - Detected changes in the scan roots set.");
			return false;
		}

		// Known contents and subfolder inclusion are not compared.
		LOGGER.trace("Identical");
		return true;
	}

	/**
	 * These names fix the JSON layout shared by loadScanDomain and saveScanDomain; renaming one
	 * makes files written under the old name unreadable.
	 */
	private interface ScanDomainJsonKeys {
		String INCLUDE_HIDDEN_FILES_KEY = "include_hidden_files";
		String INCLUDE_OS_FILES_KEY = "include_os_files";
		String SCAN_ROOTS_KEY = "scan_roots";
		String SCAN_ROOTS_PARENTS_INCLUDING_NEW_KEY = "scan_roots_parents_including_new_contents";
		String SCAN_ROOTS_PARENTS_KNOWN_CONTENTS_KEY = "scan_roots_parents_known_contents";
	}

	public static ScanDomain loadScanDomain(File file, boolean includingHiddenFilesContents, boolean includingOSContents) {
		// A missing file is not an error: the default has subfolders included, the caller's flags,
		// and whatever roots a new ScanDomain starts with.
		if (!file.exists()) {
			ScanDomain defaultDomain = new ScanDomain();
			defaultDomain.setIncludeScanRootsSubfolders(true);
			defaultDomain.setIncludingHiddenContents(includingHiddenFilesContents);
			defaultDomain.setIncludingOSContents(includingOSContents);
			return defaultDomain;
		}

		// The adapter captures the two flag arguments, so a new Gson instance is built on every
		// call.
		Gson gson = new GsonBuilder().registerTypeAdapter(ScanDomain.class,
				(JsonDeserializer<ScanDomain>) (json, typeOfT, context) -> {

					ScanDomain domain = new ScanDomain();
					JsonObject scanDomainJSON = json.getAsJsonObject();

					/* Hidden and OS content flags come from the arguments, not from the file */
					domain.setIncludingHiddenContents(includingHiddenFilesContents);
					domain.setIncludingOSContents(includingOSContents);

					domain.setScanRoots(new HashSet<>());
					// The file must provide the scan_roots array, and each element is read with
					// getAsString.
					scanDomainJSON.getAsJsonArray(ScanDomainJsonKeys.SCAN_ROOTS_KEY)
							.forEach(jsonElement -> domain.getScanRoots().add(jsonElement.getAsString()));

					domain.setScanRootsParentsIncludingNewContents(new HashSet<>());
					scanDomainJSON.getAsJsonArray(ScanDomainJsonKeys.SCAN_ROOTS_PARENTS_INCLUDING_NEW_KEY)
							.forEach(jsonElement -> domain.getScanRootsParentsIncludingNewContents()
									.add(jsonElement.getAsString()));

					domain.setScanRootsParentsKnownContents(new HashMap<>());
					// Each member name becomes a parent key, and its array becomes that parent's
					// set; for example, {"p": ["x","y"]} maps p to a wrapper holding x and y.
					scanDomainJSON.getAsJsonObject(ScanDomainJsonKeys.SCAN_ROOTS_PARENTS_KNOWN_CONTENTS_KEY).entrySet()
							.forEach(entry -> {
								HashSetWrapper<String> hashSetWrapper = new HashSetWrapper<>(new HashSet<>());
								entry.getValue().getAsJsonArray()
										.forEach(jsonElement -> hashSetWrapper.getSet()
												.add(jsonElement.getAsString()));
								domain.getScanRootsParentsKnownContents().put(entry.getKey(), hashSetWrapper);
							});

					/* Subfolders are always included */
					domain.setIncludeScanRootsSubfolders(true);

					return domain;
				}
		).create();

		try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
			// IOExceptions are rethrown unchecked with the file path, and JSON errors from Gson
			// propagate as its own unchecked exceptions.
			return gson.fromJson(reader, ScanDomain.class);
		} catch (IOException ex) {
			throw new IllegalStateException("Could not load scan domain from " + file.getAbsolutePath(), ex);
		}
	}

	public static boolean saveScanDomain(ScanDomain scanDomain, File file) {
		// Pretty printing writes indented, multi-line JSON.
		Gson gson = new GsonBuilder().setPrettyPrinting().registerTypeAdapter(ScanDomain.class,
				(JsonSerializer<ScanDomain>) (src, typeOfSrc, context) -> {

					JsonObject scanDomainJSON = new JsonObject();

					// Both flags are written even though loadScanDomain ignores them; the
					// serializer reads the captured scanDomain, which is the same object passed to
					// toJson.
					scanDomainJSON.addProperty(ScanDomainJsonKeys.INCLUDE_HIDDEN_FILES_KEY,
							scanDomain.getIncludingHiddenContents());
					scanDomainJSON.addProperty(ScanDomainJsonKeys.INCLUDE_OS_FILES_KEY,
							scanDomain.getIncludingOSContents());

					scanDomainJSON.add(ScanDomainJsonKeys.SCAN_ROOTS_KEY,
							context.serialize(scanDomain.getScanRoots()));
					scanDomainJSON.add(ScanDomainJsonKeys.SCAN_ROOTS_PARENTS_INCLUDING_NEW_KEY,
							context.serialize(scanDomain.getScanRootsParentsIncludingNewContents()));

					// Wrappers are unwrapped into plain sets so that known contents serialize as
					// an object of string arrays, the shape loadScanDomain reads back.
					HashMap<String, HashSet<String>> scanRootsParentsKnownContents = new HashMap<>();
					scanDomain.getScanRootsParentsKnownContents().forEach((key, value) ->
							scanRootsParentsKnownContents.put(key, value.getSet()));
					scanDomainJSON.add(ScanDomainJsonKeys.SCAN_ROOTS_PARENTS_KNOWN_CONTENTS_KEY,
							context.serialize(scanRootsParentsKnownContents));

					return scanDomainJSON;
				}
		).create();

		try (FileWriter fileWriter = new FileWriter(file)) {
			// FileWriter replaces any existing contents and encodes with the platform default
			// charset.
			fileWriter.write(gson.toJson(scanDomain));
			return true;
		} catch (IOException ex) {
			LOGGER.error("Could not save scan domain " + scanDomain, ex);
			// Failures are logged and reported through the false return instead of being thrown,
			// unlike in loadScanDomain.
			return false;
		}
	}
}
