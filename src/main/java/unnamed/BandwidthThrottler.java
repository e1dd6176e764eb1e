/*
 * Keeps one shared throttle that callers feed with the size of each chunk they transfer. Once the
 * bytes counted in the current one-second window exceed maxSpeed, throttle sleeps the calling
 * thread, and an inner logger reports the measured rate at most once per interval. Both public
 * methods are synchronized on the enum instance, so concurrent transfers share one byte budget and
 * one window.
 */
package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public enum BandwidthThrottler {
    INSTANCE;

    public static final Logger LOGGER = LogManager.getLogger(BandwidthThrottler.class);

    private final long checkIntervalMillis = Constants.TimeConstants.DurationUnit.ONE_SECOND.getMillis();
    private final SpeedLogger speedLogger = new SpeedLogger();
    /**
     * Bytes allowed per checkIntervalMillis; the default makes sleeping effectively unreachable.
     */
    private long maxSpeed = Long.MAX_VALUE;
    private double bytesInWindow = 0;
    private long windowStartMillis = 0;

    public synchronized void setMaxSpeed(long maxSpeed) {
        this.maxSpeed = maxSpeed;
        LOGGER.trace("Changed max speed to {} per {}", Constants.SizeConstants.ByteUnit.formatSize(maxSpeed), Constants.TimeConstants.DurationUnit.formatDuration(checkIntervalMillis));
    }

    public synchronized void throttle(int additionalBytes) {
        speedLogger.addBytes(additionalBytes);

        // A zero count also opens a fresh window, so after a sleep the next call starts timing
        // from its own clock reading rather than the old window start.
        if (bytesInWindow == 0 || System.currentTimeMillis() - windowStartMillis >= checkIntervalMillis) {
            windowStartMillis = System.currentTimeMillis();
            bytesInWindow = 0;
        }

        bytesInWindow += additionalBytes;
        if (bytesInWindow > maxSpeed) {
            long now = System.currentTimeMillis();

            if (now - windowStartMillis < checkIntervalMillis) {
                // Sleeps until elapsed time equals what the counted bytes would take at maxSpeed:
                // with maxSpeed 1000, 1500 bytes counted and 200 ms elapsed, it sleeps 1500 - 200
                // = 1300 ms.
                double sleepTime = (bytesInWindow * checkIntervalMillis / maxSpeed) - (now - windowStartMillis);

                ThreadUtils.sleep((long) sleepTime);
            }

            // Clearing the count also covers an overrun seen after the window expired, where no
            // sleep happens.
            bytesInWindow = 0;
        }

        speedLogger.log();
    }

    private class SpeedLogger {

        private double lastLogMillis;
        private double bytesSinceLastLog;

        SpeedLogger() {
            lastLogMillis = System.currentTimeMillis();
            bytesSinceLastLog = 0;
        }

        private void addBytes(int additionalBytes) {
            bytesSinceLastLog += additionalBytes;
        }

        private void log() {
            long now = System.currentTimeMillis();

            if (now - this.lastLogMillis >= checkIntervalMillis) {

                double intervalSinceLastLog = now - this.lastLogMillis;
                // Scales bytes to one interval: 3000 bytes over 1500 ms gives 2000 per second.
                double transferSpeed = (bytesSinceLastLog * checkIntervalMillis / intervalSinceLastLog);

                LOGGER.trace(
                        "Trasfer speed for last {} is {} per {}",
                        Constants.TimeConstants.DurationUnit.formatDurationPrecise((long) intervalSinceLastLog, true),
                        Constants.SizeConstants.ByteUnit.formatSize(transferSpeed),
                        Constants.TimeConstants.DurationUnit.formatDuration(checkIntervalMillis)
                );

                this.lastLogMillis = now;
                this.bytesSinceLastLog = 0;
            }
        }

    }

}
