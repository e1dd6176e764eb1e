package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.shape.Rectangle;

import org.junit.jupiter.api.Test;

class DiagnosticsTest {

    @Test
    void messagesNameTheOsAndTheEnvironment() {
        // on Linux, cmd.exe is missing and the OS keeps its own name
        assertEquals(System.getProperty("os.name"), OsVersion.getOsVersionName());
        assertTrue(new SystemPropertiesMessage().getFormattedMessage()
                .startsWith("System Properties:{"));
        assertTrue(new SystemPropertiesMessage().getFormattedMessage()
                .contains("os.name.recalculated=" + OsVersion.getOsVersionName()));
        assertTrue(new EnvironmentMessage().getFormattedMessage()
                .startsWith("Environment Properties:{"));
        assertTrue(new EnvironmentMessage().getFormattedMessage().contains("windir=/Windows"));
    }

    @Test
    void printsFocusChangesOfAScene() throws Exception {
        CountDownLatch started = new CountDownLatch(1);
        Platform.startup(started::countDown);
        assertTrue(started.await(30, TimeUnit.SECONDS));

        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        CountDownLatch focused = new CountDownLatch(1);
        System.setOut(new PrintStream(printed, true));
        try {
            Platform.runLater(() -> {
                Rectangle first = new Rectangle(10, 10);
                Rectangle second = new Rectangle(10, 10);
                Scene scene = new Scene(new Group(first, second));
                FocusLogger.logFocusChanges(scene);
                first.requestFocus();
                second.requestFocus();
                focused.countDown();
            });
            assertTrue(focused.await(30, TimeUnit.SECONDS));
        } finally {
            System.setOut(out);
        }
        String[] lines = printed.toString().split("\\R");
        assertEquals(2, lines.length, printed.toString());
        assertTrue(lines[0].startsWith("Focus switch from null to Rectangle"));
        assertTrue(lines[1].startsWith("Focus switch from Rectangle"));
    }
}
