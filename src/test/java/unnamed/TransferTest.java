package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.Test;

class TransferTest {

    private static byte[] data(int size) {
        byte[] bytes = new byte[size];
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) i;
        }
        return bytes;
    }

    private static long copyMillis(byte[] bytes) throws IOException {
        long start = System.nanoTime();
        IoUtils.copy(new ByteArrayInputStream(bytes), new ByteArrayOutputStream(), 8 * 1024, new NoOpTransferMonitor(), BandwidthThrottler.INSTANCE);
        return (System.nanoTime() - start) / 1_000_000;
    }

    @Test
    void copiesAndReportsProgress() throws IOException {
        byte[] bytes = data(5000);
        AtomicLong reported = new AtomicLong();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        IoUtils.copy(new ByteArrayInputStream(bytes), out, 1024, new CancellableProgress() {
            public void onProgress(int additionalBytes) {
                reported.addAndGet(additionalBytes);
            }

            public boolean isCancelled() {
                return false;
            }
        }, BandwidthThrottler.INSTANCE);
        assertArrayEquals(bytes, out.toByteArray());
        assertEquals(bytes.length, reported.get());
    }

    @Test
    void cancellingThrows() {
        AtomicLong reported = new AtomicLong();
        CancellableProgress cancelAfterFirstBuffer = new CancellableProgress() {
            public void onProgress(int additionalBytes) {
                reported.addAndGet(additionalBytes);
            }

            public boolean isCancelled() {
                return reported.get() > 0;
            }
        };
        assertThrows(IOException.class, () -> IoUtils.copy(new ByteArrayInputStream(data(5000)), new ByteArrayOutputStream(), 1024, cancelAfterFirstBuffer, null));
        assertEquals(1024, reported.get());
    }

    @Test
    void aMaxSpeedSlowsTheCopy() throws IOException {
        byte[] bytes = data(48 * 1024);
        try {
            BandwidthThrottler.INSTANCE.setMaxSpeed(16 * 1024);
            long throttled = copyMillis(bytes);
            BandwidthThrottler.INSTANCE.setMaxSpeed(Long.MAX_VALUE);
            long free = copyMillis(bytes);
            assertTrue(throttled > 10 * free, throttled + " ms throttled, " + free + " ms free");
        } finally {
            BandwidthThrottler.INSTANCE.setMaxSpeed(Long.MAX_VALUE);
        }
    }

    @Test
    void aBurstAfterAQuietIntervalIsThrottled() {
        try {
            BandwidthThrottler.INSTANCE.setMaxSpeed(1000);
            // whatever an earlier copy left in the window is over after an interval
            ThreadUtils.sleep(1100);
            BandwidthThrottler.INSTANCE.throttle(1001);
            BandwidthThrottler.INSTANCE.throttle(500);
            ThreadUtils.sleep(1100);
            long start = System.nanoTime();
            BandwidthThrottler.INSTANCE.throttle(600);
            BandwidthThrottler.INSTANCE.throttle(600);
            // 1200 bytes at 1000 a second take over a second
            assertTrue(System.nanoTime() - start >= 1_000_000_000L);
        } finally {
            BandwidthThrottler.INSTANCE.setMaxSpeed(Long.MAX_VALUE);
        }
    }

    @Test
    void chunksJoinToWhatWasWritten() throws IOException {
        ChunkedFileOutputStream out = new ChunkedFileOutputStream("test", 10);
        try {
            out.write("abcdefghij".getBytes());
            out.write("klmnop".getBytes());
            out.write('q');
            // larger than a chunk: split over new chunks of at most 10 bytes
            out.write("rstuvwxyz0123456789ABCDEF".getBytes());
            out.close();
            assertEquals(5, out.getChunks().size());
            ByteArrayOutputStream joined = new ByteArrayOutputStream();
            for (File chunk : out.getChunks()) {
                assertEquals(InstallPaths.AppConstants.Dirs.scratchDir, chunk.getParentFile());
                assertTrue(chunk.length() > 0 && chunk.length() <= 10, chunk.length() + " bytes");
                joined.write(Files.readAllBytes(chunk.toPath()));
            }
            assertEquals("abcdefghijklmnopqrstuvwxyz0123456789ABCDEF", joined.toString());
        } finally {
            out.getChunks().forEach(SystemFiles::deleteTempFile);
        }
    }
}
