/*
 * Stream helpers: closing and flushing that log instead of throwing, copy loops with or without
 * cancellation and throttling, and reading the start of a file as text.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class IoUtils {

    private static final Logger LOGGER = LogManager.getLogger(IoUtils.class);

    private IoUtils() {
        // no instances
    }

    /**
     * Null entries are skipped, and a failure on one closable does not stop the rest from being
     * closed.
     */
    public static void closeQuietly(final AutoCloseable... closables) {
        for (final AutoCloseable closable : closables) {
            if (closable != null) {
                try {
                    closable.close();
                } catch (final Exception ex) {
                    LOGGER.error("Error ignored on close operation", ex);
                }
            }
        }
    }

    public static void flushQuietly(OutputStream outputStream) {
        try {
            if (outputStream != null) {
                outputStream.flush();
            }
        } catch (IOException ex) {
            LOGGER.warn("Error while flushing the output stream.", ex);
        }
    }

    public static void copy(InputStream inputStream, OutputStream outputStream, int bufferSize) throws IOException {
        byte[] bs = new byte[bufferSize];
        int numRead;
        // Copies until the stream reports end of input; the output is neither flushed nor closed
        // here.
        while ((numRead = inputStream.read(bs, 0, bs.length)) >= 0) {
            outputStream.write(bs, 0, numRead);
        }
    }

    public static String readFirstBytes(File file, int maxBytes) {
        byte[] buffer = new byte[maxBytes];

        int currentIndex = 0;
        int currentByte = 0;

        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            // Reads at most maxBytes, one byte per call.
            while (currentIndex < maxBytes && (currentByte = fileInputStream.read()) != -1) {
                buffer[currentIndex++] = (byte) currentByte;
            }
        } catch (IOException ex) {
            // On a read error the bytes gathered so far are still returned.
            LOGGER.error("Error retrieving first " + maxBytes + " of an a file", ex);
        }

        if (currentIndex == 0) {
            return "";
        } else {
            // Decoded with the platform default charset and trimmed, so a file holding only spaces
            // gives an empty string.
            return new String(Arrays.copyOf(buffer, currentIndex)).trim();
        }
    }

    /**
     * transferMonitor is required; throttler may be null to copy at full speed.
     */
    public static void copy(InputStream inputStream, OutputStream outputStream, int bufferSize, CancellableProgress transferMonitor, BandwidthThrottler throttler) throws IOException {
        byte[] bs = new byte[bufferSize];
        int numRead;
        while ((numRead = inputStream.read(bs, 0, bs.length)) >= 0) {
            // Cancellation is checked after each read and before writing, so the chunk just read
            // is dropped.
            if (transferMonitor.isCancelled()) {
                throw new IOException("Transfer cancelled");
            } else {
                outputStream.write(bs, 0, numRead);
                // Progress is reported per chunk written, before any throttling sleep.
                transferMonitor.onProgress(numRead);

                if (throttler != null) {
                    throttler.throttle(numRead);
                }
            }
        }
        // Covers cancellation arriving during the last chunk, so a cancel seen by end of input
        // still fails the copy.
        if (transferMonitor.isCancelled()) {
            throw new IOException("Transfer cancelled");
        }
    }

}
