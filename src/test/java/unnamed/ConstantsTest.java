package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Locale;

import org.junit.jupiter.api.Test;

import unnamed.Constants.SizeConstants.ByteUnit;
import unnamed.Constants.TimeConstants.DurationUnit;

class ConstantsTest {

    @Test
    void formatsSizesAtEachUnit() {
        Locale defaultLocale = Locale.getDefault();
        Locale.setDefault(Locale.US);
        try {
            assertEquals("512.00 BYTES", ByteUnit.formatSize(512));
            assertEquals("1.50 KB", ByteUnit.formatSize(1536));
            assertEquals("5.00 MB", ByteUnit.formatSize(5 * ByteUnit.MB.getBytes()));
            assertEquals("3.00 GB", ByteUnit.formatSize(3 * ByteUnit.GB.getBytes()));
        } finally {
            Locale.setDefault(defaultLocale);
        }
    }

    @Test
    void formatsDurations() {
        long duration = DurationUnit.ONE_HOUR.getMillis() + 2 * DurationUnit.ONE_MINUTE.getMillis() + 3500;
        assertEquals("1 hours 2 minutes 3 seconds ", DurationUnit.formatDuration(duration));
        assertEquals("1 hours 2 minutes 3 seconds 500 milliseconds", DurationUnit.formatDurationPrecise(duration, true));
        assertEquals("0 seconds ", DurationUnit.formatDuration(999));
        assertEquals("01:05", DurationUnit.formatDurationWithSeparators(65_000, ":", ":", "", 2));
    }

    @Test
    void timeOfDayIsCountedFromMidnight() {
        long midnight = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
        assertEquals(midnight + DurationUnit.ONE_HOUR.getMillis(), DurationUnit.timeOfDayToEpochMillis(DurationUnit.ONE_HOUR.getMillis()));
    }
}
