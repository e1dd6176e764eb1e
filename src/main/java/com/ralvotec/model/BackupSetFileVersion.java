/*
 * Immutable pair of a file's size and last-modified value, both set once by the constructor and
 * only read afterwards.
 */
package com.ralvotec.model;

import com.ralvotec.util.jaxb.JaxbMarker;

public class BackupSetFileVersion implements JaxbMarker {
  
  private final long fileSize;
  private final long fileLastModified;
  
  public BackupSetFileVersion(long fileSize, long fileLastModified) {
    this.fileSize = fileSize;
    this.fileLastModified = fileLastModified;
  }
  
  public long getFileSize() {
    return fileSize;
  }
  
  public long getFileLastModified() {
    return fileLastModified;
  }
}
