package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;

class StringUtilsTest {

    @Test
    void validatesEmailsAndPasswords() {
        assertTrue(StringUtils.isValidEmail("jane.doe@example.com"));
        assertFalse(StringUtils.isValidEmail("jane.doe@example"));
        assertTrue(StringUtils.isValidEmail("jane.doe@Example.COM"));
        assertTrue(StringUtils.isValidPassword("abc123"));
        assertFalse(StringUtils.isValidPassword("abcdef"));
        assertFalse(StringUtils.isValidPassword("a1"));
        assertEquals(StringUtils.STRENGTH_NONE, StringUtils.scorePassword("abcdef"));
        assertEquals(StringUtils.STRENGTH_WEAK, StringUtils.scorePassword("abc123"));
        assertEquals(StringUtils.STRENGTH_GOOD, StringUtils.scorePassword("Abc1234"));
        assertEquals(StringUtils.STRENGTH_STRONG, StringUtils.scorePassword("Abc1234!"));
    }

    @Test
    void transformsText() {
        assertEquals("myfile name.txt", StringUtils.sanitizeFileName("  my:file* name.txt "));
        assertEquals(50, StringUtils.sanitizeFileName(String.join("", Collections.nCopies(60, "a"))).length());
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", StringUtils.sha1("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5("abc"));
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", StringUtils.md5("27"));
        assertEquals("bca", StringUtils.toCustomBase(120, "abcdefghij".toCharArray()));
        assertEquals(Paths.get("home/docs"), StringUtils.normalizePath("/home//docs/"));
        String path = "C:\\it's \"mine\"";
        assertEquals("C:\\\\it\\'s \\\"mine\\\"", StringUtils.escapeQuotes(path));
        assertEquals(path, StringUtils.unescapeQuotes(StringUtils.escapeQuotes(path)));
        assertEquals("a, b, c", StringUtils.join(Arrays.asList("a", "b", "c"), ", "));
        assertEquals("", StringUtils.join(Collections.emptyList(), ", "));
        assertEquals("007", StringUtils.padLeft("7", '0', 3));
        assertEquals("1234", StringUtils.padLeft("1234", '0', 3));
        assertEquals("abc", StringUtils.truncateMessage("abcdef", 3));
        assertEquals("null", StringUtils.truncateMessage(null, 3));
        assertTrue(StringUtils.containsIgnoreCase("DOC", "pictures", "My docs"));
        assertFalse(StringUtils.containsIgnoreCase("doc", "pictures", null));
        assertEquals("C", StringUtils.removeColons("C:"));
    }

    @Test
    void fileNameExtensions() {
        assertEquals("gz", StringUtils.getFileExtension("backup.tar.gz"));
        assertEquals("backup.tar", StringUtils.stripExtension("backup.tar.gz"));
        assertEquals("", StringUtils.getExtension("README"));
        assertEquals("README", StringUtils.stripExtension("README"));
        assertFalse(StringUtils.hasExtension("README"));
    }
}
