package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CsvExporterTest {

    @Test
    void writesHeadersAndRows(@TempDir Path dir) throws Exception {
        File target = dir.resolve("log.csv").toFile();
        assertEquals(target, CsvExporter.exportCsv(target, new String[] { "file", "size" },
                new String[][] { { "a.txt", "10" }, { "b.txt", "20" }, { "my, \"big\" file.txt", "30" } }));
        assertEquals(Arrays.asList("file,size,", "a.txt,10,", "b.txt,20,", "\"my, \"\"big\"\" file.txt\",30,"), Files.readAllLines(target.toPath()));
    }

    @Test
    void aTargetThatCannotBeWrittenGivesNull(@TempDir Path dir) {
        assertNull(CsvExporter.exportCsv(dir.toFile(), new String[] { "file" }, new String[0][]));
    }
}
