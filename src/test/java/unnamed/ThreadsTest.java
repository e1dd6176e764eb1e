package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ThreadsTest {

    @Test
    void daemonThreadFactoryMakesNamedDaemons() {
        Thread thread = new ThreadUtils.DaemonThreadFactory("uploader").newThread(() -> { });
        assertTrue(thread.isDaemon());
        assertEquals("uploader", thread.getName());
    }

    @Test
    void safeRunnableSurvivesAThrow() {
        int[] runs = { 0 };
        Runnable failing = new SafeRunnable(() -> {
            runs[0]++;
            throw new IllegalStateException("boom");
        });
        failing.run();
        failing.run();
        assertEquals(2, runs[0]);
    }
}
