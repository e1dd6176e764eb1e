/*
 * Derives the application's directories and files from the working directory and the
 * SystemFiles.Platform flags, then uses them to run the uninstaller, the macOS installer and the
 * tray app, to pass the scratch and logs directories to SystemFiles.deleteRecursively, and to
 * write a throttled quota-exceeded marker. The nested constant interfaces are initialised when
 * first touched. Dirs computes installDir first, and AppFiles and ResourceFiles build their paths
 * from Dirs, so every path is fixed for the life of the process. External commands go through
 * Runtime.exec, and most failures are only logged. The marker method keeps the time of its last
 * success in static state.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Installation paths and helpers for uninstalling, launching the installer and
 * starting or stopping the tray app.
 */
public final class InstallPaths {

	/**
	 * Epoch milliseconds of the last successful marker creation; it starts at 0, so the first call
	 * is not throttled.
	 */
	private static long lastQuotaMarkerMillis;

	private InstallPaths() {
	}

	/**
	 * Installation directories, files and key helpers.
	 */
	public interface AppConstants {

		public interface Dirs {
			/**
			 * An empty path made absolute resolves to the process working directory, which anchors
			 * installDir and, through relative names below, dataDir, logsDir and resourcesDir.
			 */
			File currentDir = new File("").getAbsoluteFile();

			// Used instead of the real install dir when it exists
			File fakeInstallDir = new File(currentDir.getParentFile(), "fake-install-dir").getAbsoluteFile();
			/**
			 * Chosen once: the fake directory wins whenever it exists. On Windows the install dir
			 * is two levels above the working directory. Elsewhere, a service subdirectory means
			 * the working directory sits five levels below it (for example, /a/b/c/d/e/f
			 * containing f/service gives /a); otherwise it is the parent.
			 */
			File installDir = fakeInstallDir.exists() ? fakeInstallDir :
					(SystemFiles.Platform.isWindows ? currentDir.getParentFile().getParentFile().getAbsoluteFile() : (new File(currentDir, "service").exists() ?
							currentDir.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getAbsoluteFile() :
							currentDir.getParentFile()));

			File archiveDir = new File(installDir, "Archive").getAbsoluteFile();

			File settingsDir = new File(installDir, "settings").getAbsoluteFile();
			File resourceSettingsDir = new File(installDir, "Resources/settings").getAbsoluteFile();

			/**
			 * dataDir, logsDir and resourcesDir hang off the working directory, not installDir, so
			 * they move when the process starts elsewhere.
			 */
			File dataDir = new File("data").getAbsoluteFile();

			/**
			 * Windows and other platforms keep categories in different subdirectories of dataDir.
			 */
			File categoriesDir = new File(dataDir, SystemFiles.Platform.isWindows ? "categories" : "osx-categories")
					.getAbsoluteFile();
			File prevCategoriesDir = new File(dataDir, "prev-categories").getAbsoluteFile();

			File dbDir = new File(dataDir, "db").getAbsoluteFile();

			File scratchDir = ScratchFiles.scratchDir;
			File logsDir = new File("logs").getAbsoluteFile();

			/* Localization and skin resources. */
			File resourcesDir = new File("resources").getAbsoluteFile();
			File localizationDir = new File(resourcesDir, "localization").getAbsoluteFile();
			File skinsDir = new File(resourcesDir, "skins").getAbsoluteFile();
		}

		public interface AppFiles {
			/**
			 * Every AppFiles path depends on Dirs.installDir, so touching this interface forces
			 * Dirs to initialise first.
			 */
			Path uninstallerPath = Dirs.installDir.toPath().resolve("unins000.exe");

			/**
			 * On Windows the tray app is an executable directly in the install dir; elsewhere it
			 * is the binary inside the app bundle under Java/native.
			 */
			File trayAppExe = new File(Dirs.installDir,
					(SystemFiles.Platform.isWindows ? "SCOBTray.exe" : "Java/native/OnlineBackupMenulet.app/Contents/MacOS/OnlineBackupMenulet"));
			File killRunExe = new File(Dirs.installDir,  "killrun.exe");
			/**
			 * The certificate sits directly in the install dir on Windows and in its Java
			 * subdirectory elsewhere.
			 */
			File certificateFile = new File(SystemFiles.Platform.isWindows ? Dirs.installDir : new File(Dirs.installDir, "Java"), "certificate.data").getAbsoluteFile();

			File toolExe = new File(Dirs.installDir, "SCOBKTool.exe").getAbsoluteFile();

			File moveExe = new File(Dirs.installDir, "SCOnlineBackupMove.exe").getAbsoluteFile();

			File globalProperties = new File(Dirs.dataDir, "bkexglobal.properties").getAbsoluteFile();

			public interface SyncDataFiles {
				/**
				 * Every sync data file lives in dbDir, and each store has a .sql file paired with
				 * a .sqlscript file of the same base name.
				 */
				File manualSelectionFile = new File(Dirs.dbDir, "manualSelection.properties").getAbsoluteFile();

				File backupSqlFile = new File(Dirs.dbDir, "backup.sql").getAbsoluteFile();
				File backupScriptFile = new File(Dirs.dbDir, "backup.sqlscript").getAbsoluteFile();

				File syncSqlFile = new File(Dirs.dbDir, "sync.sql").getAbsoluteFile();
				File syncScriptFile = new File(Dirs.dbDir, "sync.sqlscript").getAbsoluteFile();

				File reportingSqlFile = new File(Dirs.dbDir, "reporting.sql").getAbsoluteFile();
				File reportingScriptFile = new File(Dirs.dbDir, "reporting.sqlscript").getAbsoluteFile();

				File localContextSqlFile = new File(Dirs.dbDir, "localContext.sql").getAbsoluteFile();
				File localContextScriptFile = new File(Dirs.dbDir, "localContext.sqlscript").getAbsoluteFile();

				File globalContextSqlFile = new File(Dirs.dbDir, "globalContext.sql").getAbsoluteFile();
				File globalContextScriptFile = new File(Dirs.dbDir, "globalContext.sqlscript").getAbsoluteFile();

				File accountDataSqlFile = new File(Dirs.dbDir, "accountData.sql").getAbsoluteFile();
				File accountDataScriptFile = new File(Dirs.dbDir, "accountData.sqlscript").getAbsoluteFile();

				File preferencesSqlFile = new File(Dirs.dbDir, "preferences.sql").getAbsoluteFile();
				File preferencesScriptFile = new File(Dirs.dbDir, "preferences.sqlscript").getAbsoluteFile();
			}

			public interface ResourceFiles {
				File localizationProperties = new File(Dirs.localizationDir, "localization.properties").getAbsoluteFile();
				File skinsProperties = new File(Dirs.skinsDir, "skins.properties").getAbsoluteFile();
				File licenseFile = new File(Dirs.resourcesDir, "license.txt").getAbsoluteFile();
				File iconFile = SystemFiles.Platform.isWindowsXp ? new File(Dirs.dataDir, "SyncFolderXP.ico").getAbsoluteFile()
						: new File(Dirs.dataDir, "SyncFolder.ico").getAbsoluteFile();
				File fileDescriptionsFile = new File(Dirs.settingsDir, "file_descriptions.txt").getAbsoluteFile();
				File ifolderPathFile = new File(Dirs.resourceSettingsDir, "ifolder.path").getAbsoluteFile();
				File menuletPlaceholderFile = new File(Dirs.resourceSettingsDir, "menulet.path").getAbsoluteFile();
				/**
				 * Windows keeps the quota marker in settingsDir, other platforms in
				 * Resources/settings; markQuotaExceeded creates it here.
				 */
				File quotaMarkerFile = new File(SystemFiles.Platform.isWindows ? Dirs.settingsDir : Dirs.resourceSettingsDir, "qe").getAbsoluteFile();
			}
		}

		KeyGenerator primaryHelper = new AccountKeyGenerator();
		/**
		 * Chosen once: the disk-id generator on Windows, and the volume-id generator on every
		 * other platform, not only on the Mac.
		 */
		KeyGenerator platformHelper = SystemFiles.Platform.isWindows ? new WindowsDiskIdGenerator() : new MacVolumeIdGenerator();
		char[][] keyTable = new char[][] { { '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' },
				{ '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' },
				{ '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' },
				{ '0', '0', '0', '0', '0', '0', '0', '0', '0', '0' } };
	}

	/**
	 * Opens nothing: it passes the scratch directory to SystemFiles.deleteRecursively, and
	 * openLogsDir does the same with logsDir.
	 */
	public static void openScratchDir() {
		SystemFiles.deleteRecursively(AppConstants.Dirs.scratchDir);
	}

	public static void openLogsDir() {
		SystemFiles.deleteRecursively(AppConstants.Dirs.logsDir);
	}

	public static void uninstall() throws IOException {
		// Only Windows has an uninstaller, so on other platforms this does nothing; the process is
		// started with /silent and is not waited for.
		if (SystemFiles.Platform.isWindows)
			Runtime.getRuntime().exec(new String[] { AppConstants.AppFiles.uninstallerPath.toString(), "/silent" });
	}

	public static String getAppDataPath(boolean restricted) {
		// restricted selects the user's desktop on Windows or the home directory elsewhere;
		// otherwise it selects the public desktop on Windows or /Users/Shared elsewhere.
		return SystemFiles.Platform.isWindows ? getWindowsDataPath(restricted) : getMacDataPath(restricted);
	}

	private static String getWindowsDataPath(boolean restricted) {
		return restricted ? SystemFiles.getDesktopDirectory().getAbsolutePath()
				: SystemFiles.getPublicDesktop().getAbsolutePath();
	}

	private static String getMacDataPath(boolean restricted) {
		return restricted ? SystemFiles.getUserHome().getAbsolutePath() : "/Users/Shared";
	}

	public static void launchInstaller(String bundleName) throws IOException, InterruptedException {
		/* The installer is launched only on macOS. */
		if (SystemFiles.Platform.isMac) {
			// open -W blocks until the installer app quits, and waitFor then blocks this thread
			// until open exits, so the call returns only after the installer closes. bundleName
			// must be the bundle's folder name under /Applications.
			Process process = Runtime.getRuntime().exec(new String[] { "open", "-W",
					"/Applications/" + bundleName + "/Contents/Java/native/Installer.app" });
			process.waitFor();
		}
	}

	public static void startTrayApps(String bundleName) {
		Logger logger = LogManager.getLogger(InstallPaths.class);

		if (SystemFiles.Platform.isWindows) {
			try {
				logger.trace("Add win tray app to startup");
				// Registering for startup (enablerun) and launching are separate exec calls, each
				// with its own catch, so a failure in one does not stop the other.
				Runtime.getRuntime().exec(
						new String[] { AppConstants.AppFiles.trayAppExe.toPath().toString(), "enablerun" });
			} catch (IOException ex) {
				logger.warn("Could not add tray app to startup", ex);
			}

			try {
				logger.trace("Start win tray app");
				Runtime.getRuntime().exec(new String[] { AppConstants.AppFiles.trayAppExe.toPath().toString() });
			} catch (IOException ex) {
				logger.warn("Could not start tray app.", ex);
			}
		}

		if (SystemFiles.Platform.isMac) {
			try {
				logger.trace("Add osx tray app to startup");
				// osascript joins the -e arguments into one tell block that adds the bundle's tray
				// app as a visible login item.
				Runtime.getRuntime().exec(new String[] { "osascript", "-e", "tell application \"System Events\"",
						"-e", "make new login item at end with properties {path:\"/Applications/" + bundleName
						+ "/Contents/Java/native/OnlineBackupMenulet.app\", hidden:false}",
						"-e", "end tell" });
			} catch (IOException ex) {
				logger.warn("Could not add tray app to startup", ex);
			}

			try {
				logger.trace("Start osx tray app");
				Runtime.getRuntime().exec(new String[] { "open",
						"/Applications/" + bundleName + "/Contents/Java/native/OnlineBackupMenulet.app" });
			} catch (IOException ex) {
				logger.warn("Could not start tray app", ex);
			}
		}
	}

	public static void stopTrayApps() {
		Logger logger = LogManager.getLogger(InstallPaths.class);

		if (SystemFiles.Platform.isWindows) {
			try {
				logger.trace("Stop and remove tray app from startup");
				Runtime.getRuntime()
						.exec(new String[] { AppConstants.AppFiles.trayAppExe.toPath().toString(), "disablerun" });
			} catch (IOException ex) {
				logger.warn("Could not stop and remove tray app from startup", ex);
			}
		}

		if (SystemFiles.Platform.isMac) {
			try {
				logger.trace("Remove osx tray app from startup");
				// The script checks for the login item before deleting it, so a missing item does
				// not raise an error.
				Runtime.getRuntime().exec(new String[] { "osascript", "-e", "tell application \"System Events\"", "-e",
						"if login item \"OnlineBackupMenulet\" exists then", "-e",
						"delete login item \"OnlineBackupMenulet\"", "-e", "end if", "-e", "end tell" });
			} catch (IOException ex) {
				logger.warn("Could not remove tray app from startup", ex);
			}

			try {
				logger.trace("Stop osx tray app");
				// killall targets processes by name. Runtime.exec does not wait and its exit
				// status is ignored, so a tray app that is not running goes unreported.
				Runtime.getRuntime().exec(new String[] { "killall", "OnlineBackupMenulet" });
			} catch (IOException ex) {
				logger.warn("Could not stop tray app", ex);
			}
		}
	}

	/**
	 * Creates the quota exceeded marker file.
	 */
	public static void markQuotaExceeded() {
		// For example, a success at time T makes every call before T plus four hours return at
		// once.
		long now = System.currentTimeMillis();

		/*
		 * Skips if the marker was created within the last four hours.
		 */
		if (lastQuotaMarkerMillis + 4L * Constants.TimeConstants.DurationUnit.ONE_HOUR.getMillis() > now)
			return;

		try {
			// createNewFile returns false without throwing when the file already exists, so an
			// existing marker still counts as success and refreshes the timestamp.
			AppConstants.AppFiles.ResourceFiles.quotaMarkerFile.createNewFile();
			// Permissions are granted on the marker's parent directory, not on the file itself.
			SystemFiles.grantFullPermissions(AppConstants.AppFiles.ResourceFiles.quotaMarkerFile.getParentFile().toPath(), true);
			// The timestamp is updated only after both steps succeed, so a failure leaves the
			// throttle open and the next call retries.
			lastQuotaMarkerMillis = now;
		} catch (IOException ex) {
			LogManager.getLogger(InstallPaths.class).error("Could not create quota exceeded marker at "
					+ AppConstants.AppFiles.ResourceFiles.quotaMarkerFile.getAbsolutePath(), ex);
		}
	}
}
