/*
 * Reports whether the machine can go to sleep and turns sleep off, by running the platform's power
 * tools and parsing their text output. On macOS it uses pmset. When the XP flag is set it uses
 * "powercfg -query" and changes every listed scheme. In all other cases it uses the POWERCFG.exe
 * query output, with hex setting indexes, and a global -Change. On both Windows paths, a
 * hibernation file in the system root counts as sleep being enabled, and disabling sleep first
 * turns hibernation off. Query helpers return an empty string on failure, which the parsers read
 * as disabled. Disable commands are started without waiting, and their errors are only printed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Scanner;
import java.util.regex.Pattern;

import unnamed.Constants.BufferConstants;
import unnamed.Constants.TimeConstants;

public enum PowerSettings {
    INSTANCE;

    public boolean isSleepEnabled() {
        if (SystemFiles.Platform.isMac) {
            return isSleepEnabledMac();
        }
        if (SystemFiles.Platform.isWindowsXp) {
            return isSleepEnabledWindows();
        }
        return isSleepEnabledLegacy();
    }

    public void disableSleep() {
        if (SystemFiles.Platform.isMac) {
            disableSleepMac();
            return;
        }
        if (SystemFiles.Platform.isWindowsXp) {
            disableSleepAllSchemes();
            return;
        }
        disableSleepWindows();
    }

    private boolean isSleepEnabledMac() {
        String replyText = runCommandArgs(new String[] { "pmset", "-g" });
        return parsePmsetSleep(replyText);
    }

    /**
     * Uses the first line whose trimmed text starts with "sleep" followed by a space or tab, and
     * parses what follows as the sleep minutes. "sleep 10" gives true and "sleep 0" gives false.
     * "sleep 10 (sleep prevented by x)" cannot be parsed as a number, so it also gives false.
     * Output with no such line gives false.
     */
    private boolean parsePmsetSleep(String pmSetReply) {
        Scanner scanner = new Scanner(pmSetReply);
        while (scanner.hasNextLine()) {
            String line = scanner.nextLine();
            if (line.trim().startsWith("sleep\t") || line.trim().startsWith("sleep ")) {
                String sleepTime = line.trim().substring(5).trim();
                try {
                    return Integer.parseInt(sleepTime) > 0;
                } catch(NumberFormatException ex) {
                    return false;
                }
            }
        }
        return false;
    }


    private boolean isSleepEnabledWindows() {
        if (hasHiberfile()) {
            return true;
        }

        String result = runCommand("powercfg -query");

        result = result.trim();

        // Splits only on CRLF. Output using bare LF stays one line, which falls below the
        // line-count check and returns false.
        String[] splitLines = result.split("\r\n");

        if (splitLines.length < 9) {
            return false;
        }

        String[] splitLinesStandByAC = splitLines[8].split(Pattern.quote("System standby (AC)"));
        if (splitLinesStandByAC.length < 2) {
            return false;
        }
        String standByACValue = splitLinesStandByAC[1].trim();
        if (!standByACValue.toLowerCase().equals("never") && !standByACValue.toLowerCase().equals("not supported")) {
            return true;
        }

        if (splitLines.length < 10) {
            return false;
        }
        String[] splitLinesStandByDC = splitLines[9].split(Pattern.quote("System standby (DC)"));
        if (splitLinesStandByDC.length < 2) {
            return false;
        }

        String standByDCValue = splitLinesStandByDC[1].trim();
        if (!standByDCValue.toLowerCase().equals("never") && !standByDCValue.toLowerCase().equals("not supported")) {
            return true;
        }

        return false;
    }

    /**
     * Takes the text after the first "(Sleep)", then after "Current AC Power Setting Index:", and
     * parses the hex digits between "0x" and the next CRLF. For example, 0x000004b0 is 1200, which
     * is above 0, so the result is true. The DC index is searched only in the text after the AC
     * label. A missing "0x" or CRLF, or digits that cannot be parsed, raise an exception that is
     * caught, so the result is false.
     */
    private boolean isSleepEnabledLegacy() {
        if (hasHiberfile()) {
            return true;
        }
        try {
            String replyText = runCommand("POWERCFG.exe query");

            String[] textSplitSleep = replyText.split(Pattern.quote("(Sleep)"));
            if (textSplitSleep.length < 2) {
                return false;
            }

            String[] textSplitACPowerSetting = textSplitSleep[1].split("Current AC Power Setting Index:");
            if (textSplitACPowerSetting.length < 2) {
                return false;
            }

            String acPowerSettingString = textSplitACPowerSetting[1].substring(
                    textSplitACPowerSetting[1].indexOf("0x") + 2,
                    textSplitACPowerSetting[1].indexOf("\r\n")
            ).trim();

            int acPowerSettingInt = Integer.parseInt(acPowerSettingString, 16);

            if (acPowerSettingInt > 0) {
                return true;
            }

            String[] textSplitDCPowerSetting = textSplitACPowerSetting[1].split("Current DC Power Setting Index:");
            if (textSplitDCPowerSetting.length < 2) {
                return false;
            }

            String dcPowerSettingString = textSplitDCPowerSetting[1].substring(
                    textSplitDCPowerSetting[1].indexOf("0x") + 2,
                    textSplitDCPowerSetting[1].indexOf("\r\n")).trim();
            int dcPowerSettingInt = Integer.parseInt(dcPowerSettingString, 16);

            if (dcPowerSettingInt > 0) {
                return true;
            }

            return false;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Looks in the root of the Windows directory's drive. For a Windows directory of C:\Windows,
     * that means checking for C:\hiberfil.sys.
     */
    private boolean hasHiberfile() {
        return new File(getSystemRoot(),"hiberfil.sys").exists();
    }

    /**
     * Climbs through the parents until none is left, which yields the filesystem root.
     */
    private File getSystemRoot() {
        File windowsRoot = SystemFiles.Platform.windowsDirPath.toFile();
        while (windowsRoot.getParent() != null) {
            windowsRoot = windowsRoot.getParentFile();
        }
        return windowsRoot;
    }

    /**
     * The array form passes each argument separately, with no tokenizing. Only stdout is read,
     * until end of stream, and stderr is closed unread. If the process cannot start, the result is
     * ""; if reading fails partway, whatever text was read so far is returned. The finally block
     * always closes the streams and destroys the process.
     */
    private String runCommandArgs(String[] params) {
        StringBuilder replyTextsb = new StringBuilder("");
        Process process = null;
        try {
            Runtime rt = Runtime.getRuntime();
            process = rt.exec(params);
            Reader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            char[] buffer = new char[BufferConstants.BUFFER_SIZE];
            int bytesRead = 0;

            // Every call waits a fixed second before it starts reading, so each query takes at
            // least one second.
            ThreadUtils.sleep(TimeConstants.DurationUnit.ONE_SECOND.getMillis());

            while ((bytesRead = reader.read(buffer)) != -1) {
                replyTextsb.append(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) {
                IoUtils.closeQuietly(process.getInputStream(), process.getErrorStream(), process.getOutputStream());
                process.destroy();
            }
        }
        return replyTextsb.toString();
    }


    /**
     * Same steps as runCommandArgs, but Runtime.exec splits the single command string on
     * whitespace and does not treat quotes specially.
     */
    private String runCommand(String command) {
        StringBuilder replyTextsb = new StringBuilder("");
        Process process = null;
        try {
            Runtime rt = Runtime.getRuntime();
            process = rt.exec(command);
            Reader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            char[] buffer = new char[BufferConstants.BUFFER_SIZE];
            int bytesRead = 0;

            ThreadUtils.sleep(TimeConstants.DurationUnit.ONE_SECOND.getMillis());

            while ((bytesRead = reader.read(buffer)) != -1) {
                replyTextsb.append(buffer, 0, bytesRead);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) {
                IoUtils.closeQuietly(process.getInputStream(), process.getErrorStream(), process.getOutputStream());
                process.destroy();
            }
        }
        return replyTextsb.toString();
    }

    /**
     * Sets the sleep timer to 0 for all power sources. The process is neither awaited nor checked.
     */
    private void disableSleepMac() {
        Runtime rt = Runtime.getRuntime();
        try {
            String[] params = {"pmset", "-a", "sleep", "0"};
            rt.exec(params);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skips the first two lines of the list output and treats each remaining trimmed line as a
     * scheme name. With fewer than three lines, nothing is changed, but hibernation has already
     * been turned off by then.
     */
    private void disableSleepAllSchemes() {
        disableHibernation();

        String result = runCommand("powercfg -list");

        result = result.trim();

        String[] splitLines = result.split("\r\n");

        if (splitLines.length < 3) {
            return;
        }

        for (int index = 2; index < splitLines.length; index++) {
            disableSleepForScheme(splitLines[index].trim());
        }
    }

    private void disableHibernation() {
        // The trailing space does no harm, because exec tokenizes the string on whitespace.
        String hibernateOffCommand = "POWERCFG.exe /HIBERNATE off ";

        Runtime rt = Runtime.getRuntime();

        try {
            rt.exec(hibernateOffCommand);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the AC and DC standby timeouts of the active settings to 0, which means never. Each
     * command is attempted even if the other fails to start.
     */
    private void disableSleepWindows() {
        disableHibernation();

        String commandDisableACSleep = "POWERCFG.exe -Change -standby-timeout-ac 0";
        String commandDisableDCSleep = "POWERCFG.exe -Change -standby-timeout-dc 0";

        Runtime rt = Runtime.getRuntime();

        try {
            rt.exec(commandDisableACSleep);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            rt.exec(commandDisableDCSleep);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets both standby timeouts of the named scheme to 0. The name is embedded between quote
     * characters in a single command string.
     */
    private void disableSleepForScheme(String powerSchemeName) {
        String commandDisableACSleep = "powercfg /CHANGE \"" + powerSchemeName + "\" /standby-timeout-ac 0";
        String commandDisableDCSleep = "powercfg /CHANGE \"" + powerSchemeName + "\" /standby-timeout-dc 0";

        Runtime rt = Runtime.getRuntime();

        try {
            rt.exec(commandDisableACSleep);
        } catch (IOException e) {
            e.printStackTrace();
        }

        try {
            rt.exec(commandDisableDCSleep);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
