/*
 * Produces a readable OS name once and caches it. Mac names come from system properties; otherwise
 * the output of the Windows ver command decides between Windows 10, Windows 11 and the raw
 * os.name.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A class to generate a user-friendly & readable version of the operating system name.
 */
public final class OsVersion {

	private OsVersion() {
	}

	/* Cached result of getOsVersionName. */
	private static String cachedOsVersion = null;


	/**
	 * Synchronized so that concurrent first calls run the probe once; later calls return the
	 * cached string.
	 */
	public static synchronized String getOsVersionName() {
		if (cachedOsVersion != null) {
			return cachedOsVersion;
		}

		String presumableName = System.getProperty("os.name");
		if (presumableName.toLowerCase().contains("mac")) {
			cachedOsVersion = presumableName + " " + System.getProperty("os.version");
		} else {
			try {
				Process child = Runtime.getRuntime().exec(new String[] { "cmd.exe", "/C", "ver" });
				String ret = "";
				try (InputStream in = child.getInputStream()) {
					byte[] b = new byte[Constants.BufferConstants.BUFFER_SIZE];

					int c;
					while ((c = in.read(b)) != -1) {
						// Chunks are decoded in the platform charset and appended until the
						// command's output ends.
						ret += new String(b, 0, c);
					}
				}

				cachedOsVersion = ret.contains("Version 10") ? "Windows 10" : presumableName;
				// Windows 11 reports version 10.0 too, from build 22000 on
				Matcher build = Pattern.compile("Version 10\\.0\\.(\\d+)").matcher(ret);
				// For example, Version 10.0.22631 gives Windows 11, while 10.0.19045 stays Windows
				// 10; output without Version 10 keeps os.name.
				if (build.find() && Integer.parseInt(build.group(1)) >= 22000) {
					cachedOsVersion = "Windows 11";
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				cachedOsVersion = presumableName;
			}
		}
		return cachedOsVersion;
	}
}
