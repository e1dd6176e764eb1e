package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

class PowerSettingsTest {

    @Test
    void disableSleepTurnsSleepOff() {
        // POWERCFG.exe (stubs/) starts again from its first, non-zero timeouts
        new File(System.getenv("POWERCFG_STATE")).delete();
        assertTrue(PowerSettings.INSTANCE.isSleepEnabled());
        PowerSettings.INSTANCE.disableSleep();
        // disableSleep does not wait for the POWERCFG.exe calls it starts
        boolean enabled = true;
        for (int attempt = 0; attempt < 10 && enabled; attempt++) {
            enabled = PowerSettings.INSTANCE.isSleepEnabled();
        }
        assertFalse(enabled);
    }
}
