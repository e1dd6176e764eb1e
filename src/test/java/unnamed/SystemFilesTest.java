package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvotec.model.ShadowCopy;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SystemFilesTest {

    private static Path write(Path file, String text) throws Exception {
        Files.createDirectories(file.getParent());
        return Files.write(file, text.getBytes());
    }

    @Test
    void movesAFolderTreeAndAFile(@TempDir Path dir) throws Exception {
        write(dir.resolve("source/a.txt"), "a");
        write(dir.resolve("source/sub/b.txt"), "b");
        assertTrue(SystemFiles.moveData(dir.resolve("source"), dir.resolve("target")));
        assertFalse(Files.exists(dir.resolve("source")));
        assertEquals("b", new String(Files.readAllBytes(dir.resolve("target/sub/b.txt"))));

        assertTrue(SystemFiles.moveData(dir.resolve("target/a.txt"), dir.resolve("a.txt")));
        assertTrue(Files.exists(dir.resolve("a.txt")));
        // a target on another volume, where the machine has one (tmpfs /dev/shm)
        Path otherVolume = Paths.get("/dev/shm");
        if (Files.isDirectory(otherVolume) && !Files.getFileStore(otherVolume).equals(Files.getFileStore(dir))) {
            Path moved = otherVolume.resolve("moved-" + System.nanoTime() + ".txt");
            assertTrue(SystemFiles.moveData(dir.resolve("a.txt"), moved));
            assertTrue(SystemFiles.moveData(moved, dir.resolve("a.txt")));
        }
        assertFalse(SystemFiles.moveData(dir.resolve("missing.txt"), dir.resolve("b.txt")));
        write(dir.resolve("tree2/d.txt"), "d");
        // the target's parent is missing: nothing can be moved
        assertFalse(SystemFiles.moveData(dir.resolve("tree2"), dir.resolve("missing/target")));
        assertTrue(Files.exists(dir.resolve("tree2/d.txt")));

        SystemFiles.deleteRecursively(dir.resolve("target").toFile());
        assertTrue(Files.isDirectory(dir.resolve("target")));
        assertEquals(0, dir.resolve("target").toFile().list().length);
    }

    @Test
    void extractsTheEntriesOfAZip(@TempDir Path dir) throws Exception {
        File zip = dir.resolve("files.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("sub/"));
            for (String name : Arrays.asList("one.txt", "two.txt", "sub/three.txt", "x")) {
                out.putNextEntry(new ZipEntry(name));
                out.write(name.getBytes());
                out.closeEntry();
            }
        }
        List<File> entries = SystemFiles.extractZip(zip);
        try {
            assertEquals(4, entries.size());
            assertEquals("one.txt", new String(Files.readAllBytes(entries.get(0).toPath())));
            assertEquals("two.txt", new String(Files.readAllBytes(entries.get(1).toPath())));
            assertEquals("sub/three.txt", new String(Files.readAllBytes(entries.get(2).toPath())));
            assertEquals("x", new String(Files.readAllBytes(entries.get(3).toPath())));
            assertEquals(InstallPaths.AppConstants.Dirs.scratchDir, entries.get(1).getParentFile());
        } finally {
            entries.forEach(SystemFiles::deleteTempFile);
        }
    }

    @Test
    void shadowCopyHasTheOriginalsContents(@TempDir Path dir) throws Exception {
        File original = write(dir.resolve("report.txt"), "quarterly figures").toFile();
        ShadowCopy copy = SystemFiles.shadowCopy(original);
        try {
            assertEquals(original, copy.getOriginalFile());
            assertNotEquals(original, copy.getShadowFile());
            assertTrue(FileUtils.hasSameContents(original.toPath(), copy.getShadowFile().toPath()));
            assertEquals(original.length(), copy.getVersion().getFileSize());
            assertEquals(original.lastModified(), copy.getVersion().getFileLastModified());
        } finally {
            SystemFiles.deleteTempFile(copy.getShadowFile());
        }
    }

    @Test
    void directoriesAndTemporaryFiles(@TempDir Path dir) throws Exception {
        assertTrue(SystemFiles.ensureDirectory(dir.resolve("a/b")));
        File file = write(dir.resolve("a/file.txt"), "x").toFile();
        assertFalse(SystemFiles.ensureDirectory(file.toPath()));
        assertTrue(SystemFiles.isDirectoryAccessible(dir.resolve("a")));
        assertTrue(SystemFiles.isDirectoryAccessible(file.toPath()));
        assertFalse(SystemFiles.isDirectoryAccessible(dir.resolve("missing")));
        SystemFiles.deleteTempFile(file);
        assertFalse(file.exists());

        File scratchFile = File.createTempFile("test", ".tmp", InstallPaths.AppConstants.Dirs.scratchDir);
        InstallPaths.openScratchDir();
        assertFalse(scratchFile.exists());
        assertTrue(InstallPaths.AppConstants.Dirs.scratchDir.isDirectory());
    }

    @Test
    void findsFilesWithTheSameContentsAndReadsStringLists(@TempDir Path dir) throws Exception {
        write(dir.resolve("folder/a.txt"), "alpha");
        Path copy = write(dir.resolve("folder/b.txt"), "beta");
        Path needle = write(dir.resolve("needle.txt"), "beta");
        assertEquals(copy, FileUtils.findFileWithSameContents(dir.resolve("folder"), needle));
        assertNull(FileUtils.findFileWithSameContents(dir.resolve("missing"), needle));

        File list = dir.resolve("list.ser").toFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(list))) {
            out.writeObject(new ArrayList<>(Arrays.asList("one", "two")));
        }
        assertEquals(Arrays.asList("one", "two"), FileUtils.readStringList(list));
        assertEquals(Arrays.asList(), FileUtils.readStringList(needle.toFile()));
        assertEquals("alpha", FileUtils.readFileText(dir.resolve("folder/a.txt").toFile()));
    }

    @Test
    void globalExclusions() {
        assertTrue(SystemFiles.isExcludedName("draft.TMP"));
        assertTrue(SystemFiles.isExcludedName("~$budget.xlsx"));
        assertTrue(SystemFiles.isExcludedName("Thumbs.db"));
        assertFalse(SystemFiles.isExcludedName("budget.xlsx"));
    }

    @Test
    void classifiesWindowsPaths() {
        assertTrue(SystemFiles.isOsFolder(Paths.get("/Windows")));
        assertTrue(SystemFiles.isOsFolder(Paths.get("/Program Files")));
        assertTrue(SystemFiles.isOsFolder(Paths.get("/Windows.old")));
        assertFalse(SystemFiles.isOsFolder(Paths.get("/Windows/System32")));
        assertFalse(SystemFiles.isOsFolder(Paths.get("/home")));
        assertFalse(SystemFiles.isOsFolder(null));

        assertTrue(SystemFiles.isExcludedFolder(Paths.get("/$Recycle.Bin")));
        assertTrue(SystemFiles.isExcludedFolder(Paths.get("/System Volume Information")));
        assertTrue(SystemFiles.isExcludedFolder(Paths.get("/pagefile.sys")));
        assertFalse(SystemFiles.isExcludedFolder(Paths.get("/home/pagefile.sys")));
        assertFalse(SystemFiles.isExcludedFolder(null));

        assertTrue(SystemFiles.isHidden(null));
        assertFalse(SystemFiles.isHidden(Paths.get("/")));
        assertTrue(SystemFiles.isHidden(Paths.get("/home/.profile")));
    }

    @Test
    void appDataPathIsTheDesktopOrHome() {
        String home = System.getProperty("user.home");
        assertTrue(Arrays.asList(home, new File(home, "Desktop").getPath()).contains(InstallPaths.getAppDataPath(true)));
        String shared = new File(System.getenv("PUBLIC")).getAbsolutePath();
        assertTrue(Arrays.asList(shared, new File(shared, "Desktop").getPath()).contains(InstallPaths.getAppDataPath(false)));
    }
}
