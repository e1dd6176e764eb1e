/*
 * Describes what a file scan covers: scan roots, parent folders whose new contents are taken in,
 * parent folders mapped to their known contents, flags for hidden content, OS content and root
 * subfolders, and lists of extensions, excluded paths and path-matching rules. It binds to XML
 * through JAXB: the three flags are attributes, and the extension and path lists are marked
 * transient and stay out of the XML. The sets and the map start empty; the lists start null until
 * set.
 */
package com.ralvotec.model;

import com.ralvotec.util.jaxb.HashSetWrapper;
import com.ralvotec.util.jaxb.JaxbMarker;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

public class ScanDomain implements JaxbMarker {
    /**
     * Roots are kept as strings in a HashSet, so a root added twice is stored once; the setter
     * replaces the whole set.
     */
    private HashSet<String> scanRoots = new HashSet<>();

    private HashSet<String> scanRootsParentsIncludingNewContents = new HashSet<>();

    /**
     * Each folder string maps to a set of strings held in HashSetWrapper from the jaxb util
     * package.
     */
    private HashMap<String, HashSetWrapper<String>> scanRootsParentsKnownContents = new HashMap<>();

    private boolean includingHiddenContents;

    private boolean includingOSContents;

    private boolean includeScanRootsSubfolders;

    /**
     * Null until setExtensions is called, and the getter returns whatever was set, so callers must
     * handle null.
     */
    private List<String> extensions;

    private List<Path> excludedPaths;
    private List<Path> pathMatchingRules;

    private List<Path> pathMatchingRulesForExtensionlessFiles;

    public void setScanRoots(HashSet<String> scanRoots) {
        this.scanRoots = scanRoots;
    }

    public HashSet<String> getScanRoots() {
        return scanRoots;
    }

    public void setScanRootsParentsIncludingNewContents(HashSet<String> scanRootsParentsIncludingNewContents) {
        this.scanRootsParentsIncludingNewContents = scanRootsParentsIncludingNewContents;
    }

    public HashSet<String> getScanRootsParentsIncludingNewContents() {
        return scanRootsParentsIncludingNewContents;
    }

    public void setScanRootsParentsKnownContents(HashMap<String, HashSetWrapper<String>> scanRootsParentsKnownContents) {
        this.scanRootsParentsKnownContents = scanRootsParentsKnownContents;
    }

    public HashMap<String, HashSetWrapper<String>> getScanRootsParentsKnownContents() {
        return scanRootsParentsKnownContents;
    }

    public boolean getIncludingHiddenContents() {
        return includingHiddenContents;
    }

    public boolean getIncludingOSContents() {
        return includingOSContents;
    }

    @XmlAttribute
    public void setIncludingHiddenContents(boolean includingHiddenContents) {
        this.includingHiddenContents = includingHiddenContents;
    }

    @XmlAttribute
    public void setIncludingOSContents(boolean includingOSContents) {
        this.includingOSContents = includingOSContents;
    }

    public boolean getIncludeScanRootsSubfolders() {
        return includeScanRootsSubfolders;
    }

    @XmlAttribute
    public void setIncludeScanRootsSubfolders(boolean includeScanRootsSubfolders) {
        this.includeScanRootsSubfolders = includeScanRootsSubfolders;
    }

    public List<String> getExtensions() {
        return extensions;
    }

    @XmlTransient
    public void setExtensions(List<String> extensions) {
        this.extensions = extensions;
    }

    public List<Path> getExcludedPaths() {
        return excludedPaths;
    }

    @XmlTransient
    public void setExcludedPaths(List<Path> excludedPaths) {
        this.excludedPaths = excludedPaths;
    }

    public List<Path> getPathMatchingRules() {
        return pathMatchingRules;
    }

    @XmlTransient
    public void setPathMatchingRules(List<Path> pathMatchingRules) {
        this.pathMatchingRules = pathMatchingRules;
    }

    public List<Path> getPathMatchingRulesForExtensionlessFiles() {
        return pathMatchingRulesForExtensionlessFiles;
    }

    @XmlTransient
    public void setPathMatchingRulesForExtensionlessFiles(List<Path> pathMatchingRulesForExtensionlessFiles) {
        this.pathMatchingRulesForExtensionlessFiles = pathMatchingRulesForExtensionlessFiles;
    }

    /**
     * Prints the roots, the two parent collections and the hidden and OS flags only;
     * includeScanRootsSubfolders, extensions and the path lists do not appear.
     */
    @Override
    public String toString() {
        return "ScanDomain{" + "scanRoots=" + scanRoots + ", scanRootsParentsIncludingNewContents=" + scanRootsParentsIncludingNewContents + ", scanRootsParentsKnownContents=" + scanRootsParentsKnownContents + ", includingHiddenContents=" + includingHiddenContents + ", includingOSContents=" + includingOSContents + '}';
    }


}
