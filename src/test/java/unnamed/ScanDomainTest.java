package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvotec.model.LocalRoot;
import com.ralvotec.model.ScanDomain;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScanDomainTest
{
    private final Map<String, List<String>> children = new HashMap<>();
    private final ChildrenProvider provider = (path) -> children.getOrDefault(path, Collections.emptyList());
    private final LocalRoot device = ScanDomainUtils.createLocalRoot();
    private final LocalRoot home = new LocalRoot(device, Paths.get("/home"));
    private final LocalRoot docs = new LocalRoot(home, Paths.get("/home/docs"));
    private final LocalRoot x = new LocalRoot(docs, Paths.get("/home/docs/x"));
    private final LocalRoot y = new LocalRoot(docs, Paths.get("/home/docs/y"));
    private ScanDomain domain;
    private ScanDomainManager manager;

    @BeforeEach
    void setUp(@TempDir Path dir)
    {
        children.put("Local Computer", Arrays.asList("C:\\", "D:\\"));
        children.put("/home", Arrays.asList("/home/docs", "/home/pics"));
        children.put("/home/docs", Arrays.asList("/home/docs/x", "/home/docs/y"));
        domain = ScanDomainUtils.loadScanDomain(dir.resolve("missing.json").toFile(), false, false);
        manager = new ScanDomainManager(domain);
    }

    private static HashSet<String> set(String... items)
    {
        return new HashSet<>(Arrays.asList(items));
    }

    @Test
    void addAndRemoveAScanRoot()
    {
        manager.addScanRoot(x);
        assertEquals(set("/home/docs/x"), domain.getScanRoots());
        LocalRoot fileInX = new LocalRoot(x, Paths.get("/home/docs/x/a.txt"), 10, false);
        manager.updateRootState(fileInX);
        assertTrue(fileInX.selectedProperty().get());
        manager.updateRootState(docs);
        assertFalse(docs.selectedProperty().get());
        assertTrue(docs.indeterminateProperty().get());
        assertEquals(0.0, docs.includeNewContentsProperty().get());

        manager.removeScanRoot(x, provider);
        assertTrue(domain.getScanRoots().isEmpty());
        manager.updateRootState(docs);
        assertFalse(docs.selectedProperty().get() || docs.indeterminateProperty().get());
    }

    @Test
    void aDeviceCannotBeAScanRoot()
    {
        assertThrows(IllegalArgumentException.class, () -> manager.addScanRoot(device));
    }

    @Test
    void removingBelowAScanRootSplitsItIntoItsKnownChildren()
    {
        manager.addScanRoot(docs);
        manager.removeScanRoot(x, provider);
        assertEquals(set("/home/docs/y"), domain.getScanRoots());
        assertEquals(set("/home/docs"), domain.getScanRootsParentsIncludingNewContents());
        manager.updateRootState(docs);
        assertTrue(docs.indeterminateProperty().get());
        assertEquals(1.0, docs.includeNewContentsProperty().get());
    }

    @Test
    void aFolderWhoseChildrenAreAllScanRootsTakesTheirPlace()
    {
        manager.setIncludeNewContents(docs, true, provider);
        manager.addScanRoot(x);
        manager.addScanRoot(y);
        assertEquals(set("/home/docs"), domain.getScanRoots());
        assertFalse(domain.getScanRootsParentsIncludingNewContents().contains("/home/docs"));
        manager.updateRootState(docs);
        assertTrue(docs.selectedProperty().get());
        assertFalse(docs.indeterminateProperty().get());
    }

    @Test
    void theDeviceIsNeverPromoted()
    {
        manager.setIncludeNewContents(device, true, provider);
        LocalRoot c = new LocalRoot(device, Paths.get("C:\\"));
        manager.addScanRoot(c);
        manager.addScanRoot(new LocalRoot(device, Paths.get("D:\\")));
        assertEquals(set("C:\\", "D:\\"), domain.getScanRoots());
        manager.updateRootState(device);
        assertTrue(device.selectedProperty().get());
        manager.removeScanRoot(device, provider);
        assertTrue(domain.getScanRoots().isEmpty() && domain.getScanRootsParentsIncludingNewContents().isEmpty());
    }

    @Test
    void theDeviceKeepsItsSelectedDriveWhenAnotherLeaves()
    {
        manager.setIncludeNewContents(device, true, provider);
        LocalRoot c = new LocalRoot(device, Paths.get("C:\\"));
        manager.addScanRoot(c);
        manager.updateKnownChildren(device, Arrays.asList(c));
        assertEquals(set("C:\\"), domain.getScanRoots());
        assertTrue(manager.isIncludedWithParent(Paths.get("C:\\", "Users", "me", "report.doc")));
        // its only known drive is a scan root
        manager.updateRootState(device);
        assertTrue(device.selectedProperty().get());
    }

    @Test
    void includeNewContents()
    {
        LocalRoot empty = new LocalRoot(home, Paths.get("/home/empty"));
        manager.setIncludeNewContents(empty, true, provider);
        assertEquals(set("/home/empty"), domain.getScanRoots());

        manager.addScanRoot(home);
        manager.setIncludeNewContents(docs, false, provider);
        // docs leaves the scan root above it, its known children stay
        assertEquals(set("/home/pics", "/home/docs/x", "/home/docs/y"), domain.getScanRoots());
        assertTrue(manager.isIncludedWithParent(Paths.get("/home/new")));
        assertFalse(manager.isIncludedWithParent(Paths.get("/home/docs/new")));
    }

    @Test
    void aNewFileBelowNestedParentsIsIncludedWhateverTheirOrder()
    {
        for (String name : Arrays.asList("docs", "A", "B", "zz"))
        {
            String folder = "/home/" + name;
            children.put(folder, Arrays.asList(folder + "/a1", folder + "/a2"));
            children.put(folder + "/a1", Arrays.asList(folder + "/a1/x.txt"));
            LocalRoot root = new LocalRoot(home, Paths.get(folder));
            manager.addScanRoot(root);
            LocalRoot a1 = new LocalRoot(root, Paths.get(folder + "/a1"));
            manager.removeScanRoot(new LocalRoot(a1, Paths.get(folder + "/a1/x.txt"), 1, false), provider);
            assertTrue(manager.isIncludedWithParent(Paths.get(folder + "/a1/y.txt")), folder);
            assertFalse(manager.isIncludedWithParent(Paths.get(folder + "/a1/x.txt")), folder);
        }
    }

    @Test
    void knownChildrenFollowTheFolder()
    {
        manager.setIncludeNewContents(docs, true, provider);
        manager.addScanRoot(x);
        LocalRoot z = new LocalRoot(docs, Paths.get("/home/docs/z"));
        manager.updateKnownChildren(docs, Arrays.asList(y, z));
        // x vanished, z is new
        assertEquals(set("/home/docs/z"), domain.getScanRoots());
        manager.updateKnownChildren(docs, Arrays.asList(z));
        assertEquals(set("/home/docs"), domain.getScanRoots());
    }

    @Test
    void saveThenLoadGivesTheSameDomain(@TempDir Path dir)
    {
        manager.setIncludeNewContents(docs, true, provider);
        manager.addScanRoot(x);
        File file = dir.resolve("scan-domain.json").toFile();
        assertTrue(ScanDomainUtils.saveScanDomain(domain, file));
        ScanDomain loaded = ScanDomainUtils.loadScanDomain(file, false, false);
        assertTrue(ScanDomainUtils.areDomainsEqual(domain, loaded));
        assertEquals(domain.getScanRootsParentsKnownContents().get("/home/docs").getSet(),
                loaded.getScanRootsParentsKnownContents().get("/home/docs").getSet());
        assertTrue(loaded.getIncludeScanRootsSubfolders());
        assertFalse(ScanDomainUtils.saveScanDomain(domain, dir.toFile()));
    }

    @Test
    void aMissingFileGivesTheDefaultDomain(@TempDir Path dir)
    {
        ScanDomain loaded = ScanDomainUtils.loadScanDomain(dir.resolve("missing.json").toFile(), true, false);
        assertTrue(loaded.getScanRoots().isEmpty());
        assertTrue(loaded.getIncludeScanRootsSubfolders());
        assertTrue(loaded.getIncludingHiddenContents());
        assertFalse(loaded.getIncludingOSContents());
    }

    @Test
    void copiesAreIndependentAndComparedByFlagsAndRoots()
    {
        manager.setIncludeNewContents(docs, true, provider);
        ScanDomain copy = ScanDomainUtils.copyDomain(domain);
        assertTrue(ScanDomainUtils.areDomainsEqual(domain, copy));
        copy.getScanRootsParentsKnownContents().get("/home/docs").getSet().add("/home/docs/z");
        assertFalse(domain.getScanRootsParentsKnownContents().get("/home/docs").getSet().contains("/home/docs/z"));

        copy.setIncludingOSContents(true);
        assertFalse(ScanDomainUtils.areDomainsEqual(domain, copy));
        copy = ScanDomainUtils.copyDomain(domain);
        copy.getScanRoots().add("/home/pics");
        assertFalse(ScanDomainUtils.areDomainsEqual(domain, copy));
    }
}
