package unnamed;

import com.ralvotec.model.LocalRoot;
import com.ralvotec.model.ScanDomain;
import com.ralvotec.util.jaxb.HashSetWrapper;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Queries and edits the scan domain configuration.
 */
public class ScanDomainManager
{
    private static final Logger LOGGER = LogManager.getLogger(ScanDomainManager.class);

    /**
     * Every path in getScanRootsParentsIncludingNewContents needs an entry in
     * getScanRootsParentsKnownContents, because isWithinScanDomain and updateKnownChildren read
     * that entry without a null check.
     */
    private final ScanDomain scanDomain;

    public ScanDomainManager(ScanDomain scanDomain)
    {
        this.scanDomain = scanDomain;
    }

    public ScanDomain getScanDomain()
    {
        return scanDomain;
    }

    /**
     * Asks if `candidate` should be included from scanDomain information available.
     * Returns false when subfolders of scan roots are not included.
     *
     * @param candidate   path to check
     * @return            true iff path is part of scan domain
     */
    public boolean isIncludedInSubfolders(Path candidate)
    {
        // With subfolders disabled, no folder counts as included here; isIncludedWithParent still
        // admits direct children of scan roots.
        if (!scanDomain.getIncludeScanRootsSubfolders())
        {
            return false;
        }
        return isWithinScanDomain(candidate);
    }

    /**
     * Asks if `candidate` should be included from scanDomain information available.
     * `candidate` is a file that's child of a folder which contained a scan root
     *
     * @param candidate   child of path which was added to scan domain
     * @return            true iff path is part of scan domain
     */
    public boolean isIncludedWithParent(Path candidate)
    {
        // getParent() is null for a filesystem root, which never equals a scan root.
        if (!scanDomain.getIncludeScanRootsSubfolders() &&
                scanDomain.getScanRoots().stream().anyMatch(
                    (scanRoot) -> Paths.get(scanRoot).equals(candidate.getParent())
                ))
        {
            // candidate is directly under a scan root
            return true;
        }
        return isWithinScanDomain(candidate);
    }

    /**
     * Checks if candidate is below a scan root, or a new content of a parent including new contents.
     *
     * @param candidate   path to check
     * @return            true if path is on scan domain
     */
    private boolean isWithinScanDomain(Path candidate)
    {
        // Path.startsWith compares whole name elements: /a/bc does not start with /a/b, and a path
        // starts with itself.
        if (scanDomain.getScanRoots().stream().anyMatch((scanRoot) -> candidate.startsWith(scanRoot)))
        {
            return true;
        }
        for (String scanRootParent : scanDomain.getScanRootsParentsIncludingNewContents())
        {
            // Below a parent that includes new contents, only paths outside its recorded children
            // are new contents; the parent itself is not included.
            if (candidate.startsWith(scanRootParent))
            {
                // neither the parent itself nor one of its known contents
                if (!(candidate.equals(Paths.get(scanRootParent)) || scanDomain.getScanRootsParentsKnownContents().get(scanRootParent).getSet().stream().anyMatch((scanRootParentKnownContent) -> candidate.startsWith(scanRootParentKnownContent))))
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Checks if given path contains scan roots or parents including new contents.
     */
    public boolean isAncestorOfScanRoot(Path path)
    {
        // A path counts as its own ancestor. Example: /a is an ancestor of root /a/b, and /a/b is
        // an ancestor of itself.
        return scanDomain.getScanRoots().stream().anyMatch((scanRoot) -> Paths.get(scanRoot).startsWith(path)) ||
                scanDomain.getScanRootsParentsIncludingNewContents().stream().anyMatch((scanRootParentAcceptingContents) -> Paths.get(scanRootParentAcceptingContents).startsWith(path));
    }

    /**
     * Checks if configuration contains folders below localRoot that accept new contents or were fully included.
     */
    public boolean isPartiallyScanned(LocalRoot localRoot)
    {
        if (localRoot.isDevice())
        {
            // For the whole machine, any configured root or parent counts.
            return !scanDomain.getScanRoots().isEmpty() || !scanDomain.getScanRootsParentsIncludingNewContents().isEmpty();
        }
        return isAncestorOfScanRoot(localRoot.getPath());
    }

    /**
     * Checks if localRoot is fully included in configuration.
     */
    public boolean isFullyScanned(LocalRoot localRoot)
    {
        if (localRoot.isDevice())
        {
            HashSetWrapper<String> rootFolders = scanDomain.getScanRootsParentsKnownContents().get(ScanDomainUtils.LOCAL_COMPUTER);
            // Needs known top-level folders and the machine in the new-contents list. With no
            // known folders allMatch is true, so those two conditions suffice.
            return rootFolders != null
                    &&
                    scanDomain.getScanRootsParentsIncludingNewContents().stream()
                    .anyMatch((parentIncludingNewContents) -> parentIncludingNewContents.equals(ScanDomainUtils.LOCAL_COMPUTER))
                    &&
                    rootFolders.getSet().stream().allMatch((rootFolder) -> isFullyScanned(new LocalRoot(localRoot, Paths.get(rootFolder))));
        }
        return localRoot.getFile() ? isIncludedWithParent(localRoot.getPath()) : isIncludedInSubfolders(localRoot.getPath());
    }

    /**
     * Sets the selected, indeterminate and include-new-contents properties of localRoot from the scan domain.
     */
    public void updateRootState(LocalRoot localRoot)
    {
        // Checked first, because a fully covered device also has configuration and would otherwise
        // show as indeterminate.
        if (isFullyScanned(localRoot))
        {
            // everything in this path will be scanned
            localRoot.selectedProperty().set(true);
            localRoot.indeterminateProperty().set(false); // obviously, it can't be both
            localRoot.includeNewContentsProperty().set(1.0);
            return;
        }
        if (isPartiallyScanned(localRoot))
        {
            // only some of children/grand children are included
            localRoot.selectedProperty().set(false);
            localRoot.indeterminateProperty().set(true);
            // 1.0 only when this exact path, in describePath form, itself accepts new contents.
            if (scanDomain.getScanRootsParentsIncludingNewContents().contains(ScanDomainUtils.describePath(localRoot.getPath())))
            {
                localRoot.includeNewContentsProperty().set(1.0);
            }
            else
            {
                localRoot.includeNewContentsProperty().set(0.0);
            }
            return;
        }
        // nothing in this path is scanned
        localRoot.selectedProperty().set(false);
        localRoot.indeterminateProperty().set(false);
        localRoot.includeNewContentsProperty().set(0.0);
    }

    /**
     * Change whether new contents of a folder are included in the scan domain.
     *
     * @param scanRootParent   parent for which we will be changing scan options
     * @param include          true iff new contents of scanRootParent should be included
     * @param childrenProvider supplies the known children of a path
     */
    public void setIncludeNewContents(LocalRoot scanRootParent, boolean include, ChildrenProvider childrenProvider)
    {
        LOGGER.trace("User is changing new contents settings for {} to {}", ScanDomainUtils.describePath(scanRootParent.getPath()), include);
        LOGGER.trace("Current Scan Domain Configuration: {} ",scanDomain);
        String parentPathString = ScanDomainUtils.describePath(scanRootParent.getPath());
        if (include)
        {
            scanDomain.getScanRootsParentsIncludingNewContents().add(parentPathString);
            // The current listing replaces any earlier known set, so children present now are not
            // treated as new contents.
            HashSet<String> knownChildren = new HashSet<>(childrenProvider.knownChildren(ScanDomainUtils.describePath(scanRootParent.getPath())));
            scanDomain.getScanRootsParentsKnownContents().put(parentPathString, new HashSetWrapper<>(knownChildren));
            if (!scanRootParent.isDevice())
            {
                if (knownChildren.isEmpty())
                {
                    // include self as root if no other files are there
                    addScanRoot(scanRootParent);
                }
                else
                {
                    // Any one child will do, since all share this parent and its known set was
                    // just stored. The children must describe back to parentPathString as their
                    // parent, or nothing is promoted.
                    promoteToParentIfComplete(knownChildren.stream().findFirst().get());
                }
            }
        }
        else
        {
            scanDomain.getScanRootsParentsIncludingNewContents().remove(parentPathString);
            scanDomain.getScanRootsParentsKnownContents().remove(parentPathString);

            if (!scanRootParent.isDevice() && scanDomain.getScanRoots().stream().anyMatch((scanRoot) -> scanRootParent.getPath().startsWith(scanRoot)))
            {
                // the folder was inside a scan root: remove it and keep its known children as scan roots
                removeScanRoot(scanRootParent, childrenProvider);
                // Listed again after removeScanRoot, so the current children become roots and only
                // contents created later are left out.
                scanDomain.getScanRoots().addAll(childrenProvider.knownChildren(ScanDomainUtils.describePath(scanRootParent.getPath())));
            }
        }
        LOGGER.trace("New Scan Domain Configuration: {}", scanDomain);
    }

    /**
     * Add folder as a scan root, removing all configuration below it.
     *
     * @param newScanRoot    file or folder to be added as a scan root
     */
    public void addScanRoot(LocalRoot newScanRoot)
    {
        if (newScanRoot.isDevice())
        {
            throw new IllegalArgumentException("Scan root can't be a device. Add each children separately.");
        }
        LOGGER.trace("User is adding new scan domain root: {}", newScanRoot.getPath());
        LOGGER.trace("Current Scan Domain Configuration: {}",scanDomain);
        // Already covered by an ancestor root or a new-contents parent, so nothing changes.
        if (isFullyScanned(newScanRoot))
        {
            LOGGER.warn("Ignored attempt to add a scan root which was already included");
            return;
        }
        // a folder may contain scan roots even if it was not included
        scanDomain.getScanRoots().removeIf((scanRoot) -> Paths.get(scanRoot).startsWith(newScanRoot.getPath()));
        scanDomain.getScanRoots().add(newScanRoot.getPath().toString());

        // Collected first, so the new-contents list is not modified while it is being streamed.
        Set<String> scanRootsParentsBelowAddedRoot = scanDomain.getScanRootsParentsIncludingNewContents().stream().filter((scanRootParent) -> Paths.get(scanRootParent).startsWith(newScanRoot.getPath())).collect(Collectors.toSet());
        scanRootsParentsBelowAddedRoot.forEach((scanRootParentBelowAddedRoot) ->
                {
                    // parents below the new root are covered by it now
                    scanDomain.getScanRootsParentsIncludingNewContents().remove(scanRootParentBelowAddedRoot);
                    scanDomain.getScanRootsParentsKnownContents().remove(scanRootParentBelowAddedRoot);
                }
        );
        // May collapse this root and its known siblings into their parent, and so on upward.
        promoteToParentIfComplete(newScanRoot.getPath().toString());
        LOGGER.trace("New Scan Domain Configuration: {}", scanDomain);
    }

    /**
     * Remove localRoot from the scan domain: scan roots below it are removed, and a scan root above it is
     * split into its known children down to localRoot.
     *
     * @param localRoot        file, folder or device to be removed from the scan domain
     * @param childrenProvider supplies the known children of a path
     */
    public void removeScanRoot(LocalRoot localRoot, ChildrenProvider childrenProvider)
    {
        String removedRootPathString = ScanDomainUtils.describePath(localRoot.getPath());
        LOGGER.trace("User is removing scan domain root: {}", removedRootPathString);
        LOGGER.trace("Current Scan Domain Configuration: {}",scanDomain);
        // A device covers everything, so all three collections are emptied.
        if (localRoot.isDevice())
        {
            // de-root all roots below that device
            scanDomain.getScanRoots().clear();
            scanDomain.getScanRootsParentsIncludingNewContents().clear();
            scanDomain.getScanRootsParentsKnownContents().clear();
        }
        else
        {
            // Includes a root equal to localRoot itself.
            Set<String> removedScanRoots = scanDomain.getScanRoots().stream().filter((scanRoot) -> Paths.get(scanRoot).startsWith(localRoot.getPath())).collect(Collectors.toSet());
            if (removedScanRoots.isEmpty())
            {
                // no scan roots below, but may be above
                if (!scanDomain.getScanRoots().stream().anyMatch((scanRoot) -> localRoot.getPath().startsWith(scanRoot)))
                {
                    LOGGER.error("No existing scan root is above or below the scan root which the user is trying to remove");
                    return;
                }
                // Splits the ancestor root down to localRoot. Example: with root /a, removing
                // /a/b/c, where /a/b holds c and d and /a holds b and e, leaves roots /a/b/d and
                // /a/e, and marks /a/b and /a as including new contents.
                String intermediaryRootPathString = removedRootPathString;
                // The loop ends only at a string equal to a stored root, so stored roots must
                // match the describePath output.
                while (!scanDomain.getScanRoots().contains(intermediaryRootPathString))
                {
                    String removedRootParentPathString = ScanDomainUtils.describePath(Paths.get(intermediaryRootPathString).getParent());
                    // These children include the current path, which is removed again just below.
                    List<String> knownChildren = childrenProvider.knownChildren(removedRootParentPathString);
                    // add its children as new scan roots
                    knownChildren.forEach((childPath) -> scanDomain.getScanRoots().add(childPath));
                    // remove the old scan root
                    scanDomain.getScanRoots().remove(intermediaryRootPathString);
                    // add this parent as parent with known children
                    scanDomain.getScanRootsParentsIncludingNewContents().add(removedRootParentPathString);
                    scanDomain.getScanRootsParentsKnownContents().put(removedRootParentPathString, new HashSetWrapper<>(knownChildren));

                    // go one level higher
                    intermediaryRootPathString = removedRootParentPathString;
                }
                // the scan root above the removed path
                scanDomain.getScanRoots().remove(intermediaryRootPathString);
            }
            else
            {
                scanDomain.getScanRoots().removeAll(removedScanRoots);
                removedScanRoots.forEach((removedScanRoot) ->
                {
                    String removedScanRootParentPath = ScanDomainUtils.describePath(Paths.get(removedScanRoot).getParent());
                    // Parents of roots strictly below lie inside the removed subtree and lose
                    // their new-contents setting; a root equal to localRoot has its parent
                    // outside, which keeps its setting.
                    if (!removedScanRoot.equals(removedRootPathString))
                    {
                        scanDomain.getScanRootsParentsIncludingNewContents().remove(removedScanRootParentPath);
                        scanDomain.getScanRootsParentsKnownContents().remove(removedScanRootParentPath);
                    }
                });
            }
        }
        LOGGER.trace("New Scan Domain Configuration: {}", scanDomain);
    }

    /**
     * Update scan domain configuration with the current children of a folder.
     *
     * @param folder   parent whose children were listed
     * @param children current children of the folder
     */
    public void updateKnownChildren(LocalRoot folder, List<LocalRoot> children)
    {
        // A fully scanned folder needs no per-child tracking, and an unconfigured one has nothing
        // to update.
        if (isFullyScanned(folder))
        {
            return;
        }
        if (!isPartiallyScanned(folder))
        {
            return;
        }

        String folderPathString = ScanDomainUtils.describePath(folder.getPath());
        HashSet<String> knownChildren = new HashSet<>();
        children.stream().forEach((child) -> knownChildren.add(ScanDomainUtils.describePath(child.getPath())));
        // put returns the previous known set, which must exist for a parent in the new-contents
        // list.
        if (scanDomain.getScanRootsParentsIncludingNewContents().contains(folderPathString))
        {
            // new children become scan roots, vanished ones are removed
            Set<String> oldChildren = scanDomain.getScanRootsParentsKnownContents().put(folderPathString, new HashSetWrapper<>(knownChildren)).getSet();
            // Children missing from the last listing are new contents and become roots; children
            // no longer listed stop being roots.
            Set<String> addedChildren = knownChildren.stream().filter((oldChild) -> !oldChildren.contains(oldChild)).collect(Collectors.toSet());
            Set<String> removedChildren = oldChildren.stream().filter((oldChild) -> !knownChildren.contains(oldChild)).collect(Collectors.toSet());
            scanDomain.getScanRoots().addAll(addedChildren);
            scanDomain.getScanRoots().removeAll(removedChildren);

            // An empty listing satisfies allMatch, so a folder with no children becomes a scan
            // root itself.
            if (!folder.isDevice() && knownChildren.stream().allMatch((child) -> scanDomain.getScanRoots().contains(child)))
            {
                // all children are scan roots, so the folder replaces them
                scanDomain.getScanRoots().removeAll(knownChildren);
                scanDomain.getScanRoots().add(folderPathString);
                promoteToParentIfComplete(folderPathString);
            }
        }

        // Prunes roots strictly below the folder that lie under no current child, meaning paths
        // that have vanished.
        Set<String> removedScanRoots = scanDomain.getScanRoots().stream().filter((scanRoot) -> {
            // scan roots below this folder
            if (!Paths.get(scanRoot).startsWith(folderPathString) || scanRoot.equals(folderPathString))
            {
                return false;
            }
            // that are not under any of the current children
            return knownChildren.stream().noneMatch((child) -> Paths.get(scanRoot).startsWith(child));
        }).collect(Collectors.toSet());
        scanDomain.getScanRoots().removeAll(removedScanRoots);
        removedScanRoots.forEach((removedScanRoot) ->
        {
            String removedScanRootParentPath = ScanDomainUtils.describePath(Paths.get(removedScanRoot).getParent());
            // When the parent is the folder itself, its new-contents setting is left as is.
            if (!removedScanRootParentPath.equals(folderPathString))
            {
                scanDomain.getScanRootsParentsIncludingNewContents().remove(removedScanRootParentPath);
                scanDomain.getScanRootsParentsKnownContents().remove(removedScanRootParentPath);
            }
        });
    }

    /**
     * Checks whether the added scan root and all its known siblings are scan roots.
     */
    private void promoteToParentIfComplete(String addedScanRoot)
    {
        if (ScanDomainUtils.LOCAL_COMPUTER.equals(addedScanRoot))
        {
            // there's nothing above the machine itself
            return;
        }
        String addedScanRootParentPath = ScanDomainUtils.describePath(Paths.get(addedScanRoot).getParent());
        HashSetWrapper<String> knownAddedRootSiblings = scanDomain.getScanRootsParentsKnownContents().get(addedScanRootParentPath);
        // A parent that is not tracked cannot be checked for completeness, so nothing is promoted.
        if (knownAddedRootSiblings == null)
        {
            return;
        }
        // Only children known at listing time are required; children that appear later do not
        // block promotion.
        if (!scanDomain.getScanRoots().containsAll(knownAddedRootSiblings.getSet()))
        {
            return;
        }
        // LOCAL_COMPUTER is never made a scan root; isFullyScanned judges its full coverage
        // instead.
        if (!ScanDomainUtils.LOCAL_COMPUTER.equals(addedScanRootParentPath))
        {
            // replace the siblings by their parent
            scanDomain.getScanRoots().removeAll(knownAddedRootSiblings.getSet());
            scanDomain.getScanRoots().add(addedScanRootParentPath);
            // As a scan root, the parent now covers new contents, so it leaves the new-contents
            // list; its known-contents entry stays.
            scanDomain.getScanRootsParentsIncludingNewContents().remove(addedScanRootParentPath);
            promoteToParentIfComplete(addedScanRootParentPath);
        }
    }
}
