/*
 * Pairs a display name with the File it refers to; both start null, are set on their own, and
 * nothing ties the name to the file's name.
 */
package com.ralvotec.model;

import java.io.File;

public class BackupItem {

    private String name;

    private File underlyingFile;

    public BackupItem() {
    }

    public File getUnderlyingFile() {
        return underlyingFile;
    }

    public void setUnderlyingFile(File underlyingFile) {
        this.underlyingFile = underlyingFile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
