/*
 * Describes one file of the backup set: its id, path, status flags and last backup data. It is
 * built either from a path and a version, or from string columns whose flags and numbers the
 * constructors parse. Only the path has a setter, so every other field is fixed once the object is
 * built.
 */
package com.ralvotec.model;

import com.ralvotec.util.jaxb.JaxbMarker;

public class BackupSetFile implements JaxbMarker {
  
  /**
   * A flag string equal to this value maps to true, and any other value maps to false; null maps
   * to false too, because equals is called on the constant and not on the argument.
   */
  private static final String TRUE = "1";
  
  private long id;
  private String path;
  private boolean locallyDeleted;
  private boolean backedUp;
  private boolean removedFromBackupSet;
  private BackupSetFileVersion version;
  private long lastBackupTimestamp;
  private String lastBackupHash;
  private long lastBackupSize;
  
  /**
   * Standard visible constructor for JAXB objects.
   */
  public BackupSetFile() {
  }
  
  
  /**
   * This constructor leaves id at 0, every flag at false and the last backup fields at their
   * defaults.
   */
  public BackupSetFile(String path, BackupSetFileVersion version) {
    this.path = path;
    this.version = version;
  }
  
  public BackupSetFile(
    long id,
    String path,
    String locallyDeleted,
    String backedUp,
    String removedFromBackupSet)
  {
    this.id = id;
    this.path = path;
    this.locallyDeleted = TRUE.equals(locallyDeleted);
    this.backedUp = TRUE.equals(backedUp);
    this.removedFromBackupSet = TRUE.equals(removedFromBackupSet);
  }
  
  public BackupSetFile(
    long id,
    String path,
    String locallyDeleted,
    String backedUp,
    String removedFromBackupSet,
    String lastBackupTimestamp,
    String lastBackupHash, 
    String lastBackupSize)
  {
    this.id = id;
    this.path = path;
    this.locallyDeleted = TRUE.equals(locallyDeleted);
    this.backedUp = TRUE.equals(backedUp);
    this.removedFromBackupSet = TRUE.equals(removedFromBackupSet);
    // it's fine if lastBackupTimestamp cannot be parsed as a long
    try {
      this.lastBackupTimestamp = Long.parseLong(lastBackupTimestamp);
    } catch (NumberFormatException ex) {
      this.lastBackupTimestamp = 0;
    }
    try {
      // An unparseable size becomes -1 rather than 0, so a size that could not be read stays
      // distinct from a real size of 0.
      this.lastBackupSize = Long.parseLong(lastBackupSize);
    } catch (NumberFormatException ex) {
      this.lastBackupSize = -1;
    }
    this.lastBackupHash = lastBackupHash;
  }
  
  public long getId() {
    return id;
  }
  
  public String getPath() {
    return path;
  }
  
  public boolean isLocallyDeleted() {
    return locallyDeleted;
  }
  
  public boolean isBackedUp() {
    return backedUp;
  }
  
  public boolean isRemovedFromBackupSet() {
    return removedFromBackupSet;
  }
  
  public BackupSetFileVersion getVersion() {
    return version;
  }
  
  public void setPath(String path) {
    this.path = path;
  }
  
  public long getLastBackupTimestamp() {
    return lastBackupTimestamp;
  }

  @Override
  public String toString() {
    // Only id and path are printed; the flags, version and last backup data are left out.
    return "BackupSetFile{" + "id=" + id + ", path=" + path + '}';
  }
}
