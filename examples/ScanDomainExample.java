import com.ralvotec.model.LocalRoot;
import com.ralvotec.model.ScanDomain;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import unnamed.ChildrenProvider;
import unnamed.ScanDomainManager;
import unnamed.ScanDomainUtils;

/**
 * Builds a scan domain over a real folder, saves it, loads it back and prints it.
 * Arguments: [folder, default src/main/java] [file to save to, default target/scan-domain.json]
 */
public class ScanDomainExample {

    public static void main(String[] args) throws IOException {
        Path folder = Paths.get(args.length > 0 ? args[0] : "src/main/java").toAbsolutePath();
        File file = new File(args.length > 1 ? args[1] : "target/scan-domain.json");

        // the folder's children, as the client's folder tree lists them
        ChildrenProvider lister = path -> {
            try (Stream<Path> children = Files.list(Paths.get(path))) {
                return children.map(Path::toString).sorted().collect(Collectors.toList());
            } catch (IOException ex) {
                return List.of();
            }
        };

        ScanDomain domain = new ScanDomain();
        domain.setIncludeScanRootsSubfolders(true);
        ScanDomainManager manager = new ScanDomainManager(domain);
        LocalRoot folderRoot = new LocalRoot(ScanDomainUtils.createLocalRoot(), folder);

        // back up what is added to the folder later, and its first child now
        manager.setIncludeNewContents(folderRoot, true, lister);
        List<String> children = lister.knownChildren(folder.toString());
        if (!children.isEmpty()) {
            manager.addScanRoot(new LocalRoot(folderRoot, Paths.get(children.get(0))));
        }

        ScanDomainUtils.saveScanDomain(domain, file);
        System.out.println("Saved " + file + ":");
        System.out.println(new String(Files.readAllBytes(file.toPath())));
        ScanDomain loaded = ScanDomainUtils.loadScanDomain(file, false, false);
        System.out.println("Loaded: " + loaded);
        System.out.println("Same as saved: " + ScanDomainUtils.areDomainsEqual(domain, loaded));
    }
}
