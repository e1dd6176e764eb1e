/*
 * Groups the program's fixed values into nested interfaces: byte-size units with a human-readable
 * size formatter, duration units with text formatters and a time-of-day converter, names of system
 * properties and environment variables, a read-buffer size, and on/off flag values. Each enum
 * constant is computed from the constant declared before it, so the declaration order must stay as
 * it is. The duration formatters funnel into one routine: formatDuration and
 * formatDurationWithSeparators both call formatDurationFull with millisecond output turned off.
 */
package unnamed;

import static unnamed.StringUtils.padLeft;

import java.util.Calendar;

public interface Constants {
    interface SizeConstants {
        long BYTES_PER_KB = 1024;

        /**
         * Each unit is 1024 times the one before it: KB = 1024, MB = 1,048,576 and GB =
         * 1,073,741,824 bytes.
         */
        public enum ByteUnit {
            BYTE(1, "BYTES"),
            KB(1024 * BYTE.getBytes(), "KB"),
            MB(1024 * KB.getBytes(), "MB"),
            GB(1024 * MB.getBytes(), "GB");

            private long sizeInBytes;
            private final String displayName;

            ByteUnit(long bytes, String displayName) {
                this.sizeInBytes = bytes;
                this.displayName = displayName;
            }

            public long getBytes() {
                return sizeInBytes;
            }

            /**
             * Starts from GB and steps down to each smaller unit while the value is below that
             * unit's size, ending at the largest unit that is not bigger than the value. For 1536
             * the value is below GB and below MB but not below KB, so the result is 1536 / 1024 =
             * "1.50 KB". Zero and negative values show as BYTES. Anything of 1 GB or more stays in
             * GB, so there is no larger unit. The decimal separator follows the default locale.
             */
            public static String formatSize(double bytes) {
                double sizeForDisplay = (bytes / GB.getBytes());
                String unitForDisplay = GB.displayName;
                if (bytes < GB.getBytes()) {
                    sizeForDisplay = (bytes / ByteUnit.MB.getBytes());
                    unitForDisplay = ByteUnit.MB.displayName;
                }
                if (bytes < ByteUnit.MB.getBytes()) {
                    sizeForDisplay = (bytes / ByteUnit.KB.getBytes());
                    unitForDisplay = ByteUnit.KB.displayName;
                }
                if (bytes < ByteUnit.KB.getBytes()) {
                    sizeForDisplay = (bytes);
                    unitForDisplay = ByteUnit.BYTE.displayName;
                }
                return String.format("%.2f %s", sizeForDisplay, unitForDisplay);
            }
        }
    }

    interface TimeConstants {
        /**
         * SHORT_TIME is a plain 50 ms. Each later unit multiplies the one above it, so ONE_DAY
         * comes to 86,400,000 ms.
         */
        public enum DurationUnit {
            SHORT_TIME(50),
            ONE_SECOND(1 * 1000L),
            ONE_MINUTE(60 * ONE_SECOND.getMillis()),    // 60 seconds
            ONE_HOUR(60 * ONE_MINUTE.getMillis()),      // 60 minutes
            ONE_DAY(24 * ONE_HOUR.getMillis());         // 24 hours

                    private final long millis;

            DurationUnit(long milliseconds) {
                this.millis = milliseconds;
            }

            public long getMillis() {
                return millis;
            }

            /**
             * Uses word labels, no zero padding and no milliseconds, so 3,725,000 ms becomes "1
             * hours 2 minutes 5 seconds ", including the trailing space from the label.
             */
            public static String formatDuration(long milliseconds) {
                return formatDurationWithSeparators(milliseconds,
                        " hours ",
                        " minutes ",
                        " seconds ",
                        0);
            }

            public static String formatDurationPrecise(long milliseconds, boolean aMillisecondsPrecision) {
                return formatDurationFull(milliseconds,
                        " hours ",
                        " minutes ",
                        " seconds ",
                        0,
                        aMillisecondsPrecision);
            }

            public static String formatDurationWithSeparators(long milliseconds,
                                                              String hours,
                                                              String minutes,
                                                              String seconds,
                                                              int paddingWidth) {
                return formatDurationFull(milliseconds,
                        hours, minutes, seconds, paddingWidth, false);
            }

            /**
             * The hour and minute parts appear only when the duration reaches them, but the
             * seconds part is always written, so 0 becomes "0 seconds" with the caller's label.
             * Hours are not wrapped into days, so 26 hours prints as 26. Each number is
             * zero-padded to paddingWidth, and a width of 0 or less leaves it unpadded. A negative
             * input skips both checks and prints a negative seconds count, for example -1500 gives
             * -1.
             */
            public static String formatDurationFull(long milliseconds,
                                                    String hours,
                                                    String minutes,
                                                    String seconds,
                                                    int paddingWidth,
                                                    boolean aMillisecondsPrecision) {
                long millisecondsLeft = milliseconds;

                StringBuilder sb = new StringBuilder();

                if (millisecondsLeft >= ONE_HOUR.getMillis()) {
                    sb.append(padLeft(String.valueOf(millisecondsLeft / ONE_HOUR.getMillis()), '0', paddingWidth));
                    sb.append(hours);
                    // Removes the whole hours that were just printed, which is the same as taking
                    // the remainder modulo one hour.
                    millisecondsLeft -= (millisecondsLeft / ONE_HOUR.getMillis()) * ONE_HOUR.getMillis();
                }

                if (millisecondsLeft >= ONE_MINUTE.getMillis()) {
                    sb.append(padLeft(String.valueOf(millisecondsLeft / ONE_MINUTE.getMillis()), '0', paddingWidth));
                    sb.append(minutes);
                    millisecondsLeft -= (millisecondsLeft / ONE_MINUTE.getMillis()) * ONE_MINUTE.getMillis();
                }

                sb.append(padLeft(String.valueOf(millisecondsLeft / ONE_SECOND.getMillis()), '0', paddingWidth));
                sb.append(seconds);

                if (aMillisecondsPrecision) {
                    // What is left after removing whole seconds is 0–999 ms. It is padded to
                    // paddingWidth rather than to three digits, so 5 ms with width 2 shows as
                    // "05".
                    millisecondsLeft -= (millisecondsLeft / ONE_SECOND.getMillis()) * ONE_SECOND.getMillis();
                    sb.append(padLeft(String.valueOf(millisecondsLeft), '0', paddingWidth));
                    sb.append(" milliseconds");
                }

                return sb.toString();
            }

            /**
             * Returns local midnight of the current day, in the default time zone, plus the given
             * offset. Setting the 12-hour HOUR field to 0 together with AM gives 00:00, so 90,000
             * ms maps to 00:01:30 today.
             */
            public static long timeOfDayToEpochMillis(long todaysMilliseconds) {
                Calendar fromMidnight = Calendar.getInstance();
                fromMidnight.set(Calendar.HOUR, 0);
                fromMidnight.set(Calendar.MINUTE, 0);
                fromMidnight.set(Calendar.SECOND, 0);
                fromMidnight.set(Calendar.MILLISECOND, 0);
                fromMidnight.set(Calendar.AM_PM ,Calendar.AM);

                return fromMidnight.toInstant().toEpochMilli() + todaysMilliseconds;
            }
        }
    }

    interface SystemConstants {
        /**
         * Combines Java system property names (user.name, os.*, user.home) with Windows
         * environment variable names (windir, PUBLIC, ALLUSERSPROFILE, ProgramFiles), so each key
         * must be looked up through the matching API.
         */
        public interface SystemPropertyKeys {
            String USER_NAME_KEY = "user.name";
            String WINDIR_KEY = "windir";
            String OS_NAME_KEY = "os.name";
            String OS_VERSION_KEY = "os.version";
            String OS_ARCH_KEY = "os.arch";
            String USER_HOME_KEY = "user.home";
            String PUBLIC_DIR_KEY = "PUBLIC";
            String ALL_USERS_PROFILE_KEY = "ALLUSERSPROFILE";
            String PROGRAM_FILES_KEY = "ProgramFiles";
            String PROGRAM_FILES_X86_KEY = "ProgramFiles(x86)";
        }
    }

    interface BufferConstants {
        /**
         * 10,240 elements, used as the char buffer size when reading command output in
         * PowerSettings.
         */
        int BUFFER_SIZE = 10 * 1024;
    }

    interface FlagConstants {
        int ON = 1;
        int OFF = 0;
    }
}
