/*
 * Attaches a folder's custom appearance, and removes it again, depending on the platform. On
 * Windows it writes a desktop.ini into the folder and then asks the tray executable to run
 * "addfhicon". On other platforms it writes the folder path to a placeholder file and runs
 * "addplaces". The removal methods run "removefhicon" or "removeplaces" and wait up to one minute
 * for it. The add methods start the process and return without waiting. Every failure is logged
 * rather than thrown, so callers never learn whether a step worked. The platform flags come from
 * SystemFiles.Platform and the executable path from AppFiles.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import unnamed.InstallPaths.AppConstants.AppFiles;
import unnamed.InstallPaths.AppConstants.AppFiles.ResourceFiles;

public final class FolderIconManager {
    private static final Logger LOGGER = LogManager.getLogger(FolderIconManager.class);

    private FolderIconManager() {}

    /**
     * iconFile and infoTip are used only on Windows. On other platforms only the folder path
     * reaches the tray process.
     */
    public static void setFolderIcon(Path folderPath, File iconFile, String infoTip, String bundleName) {
        if (SystemFiles.Platform.isWindows) {
            writeDesktopIni(folderPath, iconFile, infoTip);
        } else {
            addPlacesEntry(folderPath, bundleName);
        }
    }

    /**
     * Despite its name, this undoes setFolderIcon. On Windows it removes the desktop icon.
     * Elsewhere it deletes the placeholder and removes the places entry.
     */
    public static void setFolderIconForBundle(Path folderPath, File iconFile, String bundleName) {
        if (SystemFiles.Platform.isWindows) {
            removeFolderIcon(folderPath, iconFile);
        } else {
            removePlacesEntry(folderPath, bundleName);
        }
    }

    private static void writeDesktopIni(Path folderPath, File iconFile, String infoTip) {
        Path desktopIniPath = folderPath.resolve("desktop.ini");
        // When the XP flag is set, the icon is given through IconFile plus IconIndex. Otherwise a
        // single IconResource value of "path,0" is used. Lines are separated by CRLF, and there is
        // no line break after the last entry.
        String iniContents = SystemFiles.Platform.isWindowsXp ?
                new StringBuilder()
                        .append("[.ShellClassInfo]\r\n")
                        .append("IconFile=")
                        .append(iconFile.getPath())
                        .append("\r\n")
                        .append("InfoTip=")
                        .append(infoTip)
                        .append("\r\n")
                        .append("IconIndex=0").toString() :
                new StringBuilder()
                        .append("[.ShellClassInfo]\r\n")
                        .append("InfoTip=")
                        .append(infoTip)
                        .append("\r\n")
                        .append("IconResource=")
                        .append(iconFile.getPath())
                        .append(",0").toString();
        // A failed write only logs a warning, and the tray process is still launched below.
        if (!StringUtils.writeFile(iniContents, desktopIniPath)) {
            LOGGER.warn("Could not set the folder icon.");
        }
        // The process is started and left running. Its exit status and output are never checked,
        // so a failure inside it goes unnoticed here.
        ProcessBuilder process = new ProcessBuilder(AppFiles.trayAppExe.getAbsolutePath(), "addfhicon", folderPath.toString(), iconFile.getAbsolutePath());
        try {
            process.start();
        } catch (IOException ex) {
            LOGGER.error("Could not set the folder icon. " + process.command(), ex);
        }
    }

    private static void addPlacesEntry(Path folderPath, String bundleName) {
        ProcessBuilder process = new ProcessBuilder(AppFiles.trayAppExe.getAbsolutePath(), "addplaces", folderPath.toString());
        // The placeholder is written before the process starts. If that write fails, it only logs,
        // and the launch still goes ahead.
        writeMenuletPlaceholder(folderPath);
        try {
            process.start();
        } catch (IOException ex) {
            LOGGER.error("Could not set the folder icon. " + process.command(), ex);
        }
    }

    public static void removeFolderIcon(Path folderPath, File iconFile) {
        ProcessBuilder process = new ProcessBuilder(AppFiles.trayAppExe.getAbsolutePath(), "removefhicon", folderPath.toString(), iconFile.getAbsolutePath());
        try {
            // waitFor returns false when the minute runs out. The child process is not stopped in
            // that case, and execution simply continues.
            if (!process.start().waitFor(1, TimeUnit.MINUTES)) {
                LOGGER.warn("Did not remove folder icon within one minute");
            }
        } catch (IOException | InterruptedException ex) {
            LOGGER.error("Could not remove the folder icon. " + process.command(), ex);
        }
    }

    private static void removePlacesEntry(Path folderPath, String bundleName) {
        // The placeholder is deleted first, before the removal process runs, whether or not that
        // process later succeeds.
        SystemFiles.deleteTempFile(ResourceFiles.menuletPlaceholderFile);
        ProcessBuilder process = new ProcessBuilder(AppFiles.trayAppExe.getAbsolutePath(), "removeplaces", folderPath.toString());
        try {
            if (!process.start().waitFor(1, TimeUnit.MINUTES)) {
                LOGGER.warn("Did not remove folder icon within one minute");
            }
        } catch (IOException | InterruptedException ex) {
            LOGGER.error("Could not remove the folder icon. " + process.command(), ex);
        }
    }

    /**
     * Creates the parent directories first, so the writer does not fail on a missing folder. With
     * append set to false, the file is overwritten and holds only the latest path.
     */
    private static void writeMenuletPlaceholder(Path path) {
        ResourceFiles.menuletPlaceholderFile.getParentFile().mkdirs();
        try (FileWriter fw = new FileWriter(ResourceFiles.menuletPlaceholderFile, false); BufferedWriter bw = new BufferedWriter(fw)) {
            bw.write(path.toString());
        }  catch (IOException ex) {
            LOGGER.warn("Could not write menulet placeholder, will attempt again at the next service startup.", ex);
        }
    }
}
