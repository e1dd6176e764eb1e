/*
 * Provides sleep helpers that swallow interruption with a warning, and starts daemon background
 * threads that do not keep the JVM alive: a garbage-collection loop and a one-shot archive
 * cleanup.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import unnamed.Constants.TimeConstants.DurationUnit;
import unnamed.InstallPaths.AppConstants.Dirs;

public final class ThreadUtils {
    private static final Logger LOGGER = LogManager.getLogger(ThreadUtils.class);
    /**
     * 30 × 60,000 = 1,800,000 ms between each System.gc call.
     */
    private static final long GC_INTERVAL_MS = 30 * DurationUnit.ONE_MINUTE.getMillis();

    private ThreadUtils() {}

    /**
     * Returns the nominal 50 ms even when the sleep was cut short by an interrupt.
     */
    public static long sleepShort() {
        try {
            Thread.sleep(DurationUnit.SHORT_TIME.getMillis());
        } catch (InterruptedException ex) {
            LOGGER.warn("Sleep interrupted.");
        }
        return DurationUnit.SHORT_TIME.getMillis();
    }

    public static void sleep(long milliseconds) {
        try {
            Thread.sleep(milliseconds);
        } catch (InterruptedException ex) {
            LOGGER.warn("Sleep interrupted.");
        }
    }

    public static void startGarbageCollectionThread() {
        Thread garbageCollectionThread = new Thread(new GcLoop(), "GarbageCollection");
        garbageCollectionThread.setDaemon(true);
        garbageCollectionThread.start();
    }

    /**
     * Waits one minute, empties the archive directory, then deletes the directory itself.
     */
    public static void startClearArchiveThread() {
        Thread emptyArchiveThread = new Thread(() -> {
            ThreadUtils.sleep(DurationUnit.ONE_MINUTE.getMillis());
            SystemFiles.deleteRecursively(Dirs.archiveDir);
            Dirs.archiveDir.delete();
        }, "ClearArchive");
        emptyArchiveThread.setDaemon(true);
        emptyArchiveThread.start();
    }

    private static class GcLoop implements Runnable {
        @Override
        public void run() {
            while(true) {
                ThreadUtils.sleep(GC_INTERVAL_MS);
                System.gc();
            }
        }
    }

    /**
     * Every thread it creates gets the same name.
     */
    public static class DaemonThreadFactory implements ThreadFactory {
        private final String name;

        public DaemonThreadFactory(String name) {
            this.name = name;
        }

        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }
    }
}
