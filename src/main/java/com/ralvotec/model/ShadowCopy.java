package com.ralvotec.model;

import java.io.File;

/**
 * A file and the copy of it that is read in its place, with the version of that copy.
 */
public class ShadowCopy {
  
  private final File originalFile;
  private File shadowFile;
  private BackupSetFileVersion version;
  
  public ShadowCopy(File originalFile, File shadowFile) {
    this.originalFile = originalFile;
    this.shadowFile = shadowFile;
  }
  
  public File getOriginalFile() {
    return originalFile;
  }
  
  public File getShadowFile() {
    return shadowFile;
  }
  
  public void setShadowFile(File shadowFile) {
    this.shadowFile = shadowFile;
  }
  
  public BackupSetFileVersion getVersion() {
    return version;
  }
  
  /**
   * Records the size and last-modified time of the shadow file as copied.
   */
  public void finish() {
    version = new BackupSetFileVersion(shadowFile.length(), shadowFile.lastModified());
  }
}
