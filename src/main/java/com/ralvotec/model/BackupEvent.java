package com.ralvotec.model;

import java.nio.file.Paths;
import java.util.Objects;

import com.ralvotec.util.jaxb.JaxbMarker;

/**
 * The specification of an event during backup stages.
 */
public class BackupEvent implements JaxbMarker {
  
  // Constants representing specific backup events
  /**
   * The estimatedDuration value to be used when preparing the backup set.
   */
  public final static long PREPARING_BACKUP_SET = -1;
  /**
   * The estimatedDuration value to be used when waiting to remove obsolete files.
   */
  public final static long REMOVING_FILES = -2;
  /**
   * The estimatedDuration value to be used when waiting to back up files.
   */
  public final static long BACKING_UP_FILES = -3;
  
  /**
   * estimatedDuration holds milliseconds when computed by processingFile; otherwise it may hold
   * one of the negative phase constants above or -1 from startBackup.
   */
  private boolean backupOperationInProgress;
  private QuotaImpact quotaImpact;
  private long lastBackupTimestamp;
  private long nextBackupTimestamp;
  private long estimatedDuration;
  private long processedFiles;
  private long processedSize;
  private String currentFile;
  /**
   * Each event records its creation time by default. The timestamp is left out of equals and
   * hashCode, so two events differing only in time compare equal.
   */
  private long timestamp = System.currentTimeMillis();
  /**
   * No factory sets this flag; it changes only through setCached. It is also left out of equals
   * and hashCode.
   */
  private boolean cached;
  // flags set to signal cached events application semantics base on the kind of event
  private boolean markingBackupStart = false;
  private boolean markingFailedBackup = false;
  private boolean markingWarningBackup = false;
  private long resumeBackupTimestamp;
  
  /**
   * Returns the first BackupEvent referring to a currently processed file having previousBackupEvent as the 
   * last backup event and removedFile as the processed file.
   * @param previousBackupEvent The previous event.
   * @param removedFile The currently processed file.
   * @return The first BackupEvent referring to a currently processed file having previousBackupEvent as the 
   *         last backup event and removedFile as the processed file.
   */
  public static BackupEvent startingProcessingFile(BackupEvent previousBackupEvent, BackupSetFile removedFile) {
    // lastBackupTimestamp and resumeBackupTimestamp are not carried over, so they stay 0 on every
    // in-progress event built from a previous one.
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    // The QuotaImpact reference is shared with the previous event, not copied, so mutating it
    // changes both events.
    backupEvent.quotaImpact = previousBackupEvent.getQuotaImpact();
    backupEvent.nextBackupTimestamp = previousBackupEvent.nextBackupTimestamp;
    backupEvent.estimatedDuration = previousBackupEvent.estimatedDuration;
    backupEvent.processedFiles = previousBackupEvent.processedFiles;
    backupEvent.processedSize = previousBackupEvent.processedSize;
    // Only the last name element of the path is kept, not the full path.
    backupEvent.currentFile = Paths.get(removedFile.getPath()).getFileName().toString();
    return backupEvent;
  }
  
  /**
   * Returns a BackupEvent referring to the currently processed file of previousBackupEvent,
   * with the processed size and estimated duration updated.
   * @param previousBackupEvent The previous event.
   * @param additionalBytes The number of bytes transferred since the last event.
   * @param bytesPerMillisecond The rate used to estimate the remaining duration.
   * @return A BackupEvent referring to the currently processed file of previousBackupEvent,
   * with the processed size and estimated duration updated.
   */
  public static BackupEvent processingFile(
    BackupEvent previousBackupEvent, 
    long additionalBytes, 
    double bytesPerMillisecond)
  {
    // previousBackupEvent must carry a non-null quota impact; its pending size is read below.
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    backupEvent.quotaImpact = previousBackupEvent.getQuotaImpact();
    backupEvent.nextBackupTimestamp = previousBackupEvent.nextBackupTimestamp;
    backupEvent.processedFiles = previousBackupEvent.processedFiles;
    backupEvent.processedSize = previousBackupEvent.processedSize + additionalBytes;
    // Remaining bytes divided by the rate gives milliseconds. For example, a pending size of
    // 10,000,000, processed 4,000,000 and a rate of 2,000 bytes/ms give 3,000. A zero rate yields
    // Long.MAX_VALUE when bytes remain and 0 when none do, because Math.round maps infinity and
    // NaN that way.
    backupEvent.estimatedDuration = 
        Math.round((backupEvent.quotaImpact.getPendingSize() - backupEvent.processedSize) / bytesPerMillisecond);
    // The file name is kept as is, since this event reports progress within the same file.
    backupEvent.currentFile = previousBackupEvent.currentFile;
    return backupEvent;
  }
  
  /**
   * Returns a BackupEvent corresponding to a state after a successful file processing.
   * @param previousBackupEvent The previous event.
   * @param file The processed file.
   * @param addedSize Bytes processed since previousBackupEvent
   * @return A BackupEvent corresponding to a state after a successful file processing.
   */
  public static BackupEvent doneProcessingFile(
    BackupEvent previousBackupEvent, 
    BackupSetFile file,
    long addedSize)
  {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    backupEvent.quotaImpact = previousBackupEvent.getQuotaImpact();
    backupEvent.nextBackupTimestamp = previousBackupEvent.nextBackupTimestamp;
    // The duration estimate is copied rather than recomputed; only processingFile refreshes it.
    backupEvent.estimatedDuration = previousBackupEvent.estimatedDuration;
    // A finished file adds exactly one to the count, and addedSize to the byte total.
    backupEvent.processedFiles = previousBackupEvent.processedFiles + 1;
    backupEvent.processedSize = previousBackupEvent.processedSize + addedSize;
    backupEvent.currentFile = Paths.get(file.getPath()).getFileName().toString();
    return backupEvent;
  }
  
  /**
   * Returns a BackupEvent signaling a failed backup.
   * @param previousBackupEvent The previous backup event.
   * @param file The file that produced the failure.
   * @param addedSize Bytes processed since previousBackupEvent.
   * @return A BackupEvent signaling a failed backup.
   */
  public static BackupEvent failedBackup(
    BackupEvent previousBackupEvent, 
    BackupSetFile file,
    long addedSize)
  {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    backupEvent.quotaImpact = previousBackupEvent.getQuotaImpact();
    backupEvent.nextBackupTimestamp = previousBackupEvent.nextBackupTimestamp;
    backupEvent.estimatedDuration = previousBackupEvent.estimatedDuration;
    // A failed file is still counted as processed and its bytes are still added.
    backupEvent.processedFiles = previousBackupEvent.processedFiles + 1;
    backupEvent.processedSize = previousBackupEvent.processedSize + addedSize;
    backupEvent.currentFile = Paths.get(file.getPath()).getFileName().toString();
    backupEvent.markingFailedBackup = true;
    return backupEvent;
  }
  
  /**
   * Returns a BackupEvent signaling a warning backup.
   * @param previousBackupEvent The previous backup event.
   * @param file The file causing a warning.
   * @return A BackupEvent signaling a warning backup.
   */
  public static BackupEvent warningBackup(
    BackupEvent previousBackupEvent, 
    BackupSetFile file,
    long addedSize)
  {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    backupEvent.quotaImpact = previousBackupEvent.getQuotaImpact();
    backupEvent.nextBackupTimestamp = previousBackupEvent.nextBackupTimestamp;
    backupEvent.estimatedDuration = previousBackupEvent.estimatedDuration;
    // Counters advance exactly as in doneProcessingFile; only the warning flag differs.
    backupEvent.processedFiles = previousBackupEvent.processedFiles + 1;
    backupEvent.processedSize = previousBackupEvent.processedSize + addedSize;
    backupEvent.currentFile = Paths.get(file.getPath()).getFileName().toString();
    backupEvent.markingWarningBackup = true;
    return backupEvent;
  }
  
  
  /**
   * Returns a BackupEvent signaling that backup is not in progress and that no quota impact is involved
   * (irrespective of whether the backup is active or not).
   * @return A BackupEvent signaling that a backup operation is not in progress and that no quota impact is involved
   * (irrespective of whether the backup is active or not).
   */
  public static BackupEvent defaultEvent() {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = false;
    backupEvent.quotaImpact = new QuotaImpact();
    // A timestamp of 0 marks this event as carrying no real creation time.
    backupEvent.timestamp = 0;
    return backupEvent;
  }
  
  /**
   * Returns a BackupEvent signaling that backup is not in progress, has an impact on the user's quota
   * as specified by nextOppQuotaImpact, and selects the next backup and resume timestamps.
   * @param nextOppQuotaImpact The new quota impact.
   * @param nextBackupTimestamp The next backup timestamp.
   * @param resumeBackupTimestamp The resume backup timestamp.
   * @return A BackupEvent signaling that backup is not in progress and specifying new values.
   */
  public static BackupEvent noOperation(
    QuotaImpact nextOppQuotaImpact, 
    long nextBackupTimestamp,
    long resumeBackupTimestamp)
  {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = false;
    // estimatedDuration stays 0 because no operation is running.
    backupEvent.quotaImpact = nextOppQuotaImpact;
    backupEvent.nextBackupTimestamp = nextBackupTimestamp;
    backupEvent.resumeBackupTimestamp = resumeBackupTimestamp;
    return backupEvent;
  }
  
  /**
   * Returns a backup event signaling the beginning of a backup operation.
   * @return A backup event signaling the beginning of a backup operation.
   */
  public static BackupEvent startBackup() {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    backupEvent.quotaImpact = new QuotaImpact();
    backupEvent.markingBackupStart = true;
    // -1 for both fields; an estimatedDuration of -1 equals PREPARING_BACKUP_SET.
    backupEvent.nextBackupTimestamp = -1;
    backupEvent.estimatedDuration = -1;
    return backupEvent;
  }
  
  /**
   * Returns a backup event signaling that obsolete files will be removed.
   * @param quotaImpact The quota impact as it stands before removing obsolete files from the backup set.
   * @return A backup event signaling that obsolete files will be removed.
   */
  public static BackupEvent beforeRemoveFiles(QuotaImpact quotaImpact) {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    backupEvent.quotaImpact = quotaImpact;
    // nextBackupTimestamp and the counters stay 0 in this phase.
    backupEvent.estimatedDuration = REMOVING_FILES;
    return backupEvent;
  }
  
  /**
   * Returns a backup event signaling that files will be backed up, in 
   * the context where quotaImpact has been correctly determined.
   * @param quotaImpact The quota impact as it stands before backing up the files.
   * @return A backup event signaling that files will be backed up, in 
   * the context where quotaImpact has been correctly determined.
   */
  public static BackupEvent beforeBackupFiles(QuotaImpact quotaImpact) {
    BackupEvent backupEvent = new BackupEvent();
    backupEvent.backupOperationInProgress = true;
    backupEvent.quotaImpact = quotaImpact;
    backupEvent.nextBackupTimestamp = 0;
    backupEvent.estimatedDuration = BACKING_UP_FILES;
    return backupEvent;
  }
  
  public long getEventTimestamp() {
    return timestamp;
  }
  
  public void setEventTimestamp(long eventTimestamp) {
    this.timestamp = eventTimestamp;
  }
  
  public QuotaImpact getQuotaImpact() {
    return quotaImpact;
  }

  public void setQuotaImpact(QuotaImpact quotaImpact) {
    this.quotaImpact = quotaImpact;
  }

  public boolean getBackupOperationInProgress() {
    return backupOperationInProgress;
  }

  // Used by JAXB
  public void setBackupOperationInProgress(boolean backupOperationInProgress) {
    this.backupOperationInProgress = backupOperationInProgress;
  }

  public long getLastBackupTimestamp() {
    return lastBackupTimestamp;
  }
  
  public long getNextBackupTimestamp() {
    return nextBackupTimestamp;
  }
  
  public void setLastBackupTimestamp(long lastBackupTimestamp) {
    this.lastBackupTimestamp = lastBackupTimestamp;
  }
  
  public void setNextBackupTimestamp(long nextBackupTimestamp) {
    this.nextBackupTimestamp = nextBackupTimestamp;
  }

  public long getEstimatedDuration() {
    return estimatedDuration;
  }
  
  public void setEstimatedDuration(long estimatedDuration) {
    this.estimatedDuration = estimatedDuration;
  }

  public String getCurrentFile() {
    return currentFile;
  }

  public long getProcessedFiles() {
    return processedFiles;
  }

  public long getProcessedSize() {
    return processedSize;
  }

  // Used by JAXB
  public void setCurrentFile(String currentFile) {
    this.currentFile = currentFile;
  }

  // Used by JAXB
  public void setProcessedFiles(long processedFiles) {
    this.processedFiles = processedFiles;
  }

  // Used by JAXB
  public void setProcessedSize(long processedSize) {
    this.processedSize = processedSize;
  }

  public void setMarkingBackupStart(boolean markingBackupStart) {
    this.markingBackupStart = markingBackupStart;
  }

  public boolean getMarkingBackupStart() {
    return markingBackupStart;
  }

  public void setMarkingFailedBackup(boolean markingFailedBackup) {
    this.markingFailedBackup = markingFailedBackup;
  }

  public boolean getMarkingFailedBackup() {
    return markingFailedBackup;
  }

  public void setMarkingWarningBackup(boolean markingWarningBackup) {
    this.markingWarningBackup = markingWarningBackup;
  }

  public boolean getMarkingWarningBackup() {
    return markingWarningBackup;
  }
  
  public boolean isCached() {
    return cached;
  }

  public void setCached(boolean cached) {
    this.cached = cached;
  }

  public long getResumeBackupTimestamp() {
    return resumeBackupTimestamp;
  }

  public void setResumeBackupTimestamp(long resumeBackupTimestamp) {
    this.resumeBackupTimestamp = resumeBackupTimestamp;
  }

  @Override
  public int hashCode() {
    int hash = 7;
    hash = 41 * hash + (this.backupOperationInProgress ? 1 : 0);
    hash = 41 * hash + Objects.hashCode(this.quotaImpact);
    // Each long is folded into an int by XORing its high and low halves, the same way as
    // Long.hashCode. The fields hashed match those compared in equals.
    hash = 41 * hash + (int) (this.lastBackupTimestamp ^ (this.lastBackupTimestamp >>> 32));
    hash = 41 * hash + (int) (this.nextBackupTimestamp ^ (this.nextBackupTimestamp >>> 32));
    hash = 41 * hash + (int) (this.estimatedDuration ^ (this.estimatedDuration >>> 32));
    hash = 41 * hash + (int) (this.processedFiles ^ (this.processedFiles >>> 32));
    hash = 41 * hash + (int) (this.processedSize ^ (this.processedSize >>> 32));
    hash = 41 * hash + (int) (this.resumeBackupTimestamp ^ (this.resumeBackupTimestamp >>> 32));
    hash = 41 * hash + Objects.hashCode(this.currentFile);
    return hash;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (getClass() != obj.getClass()) {
      return false;
    }
    final BackupEvent other = (BackupEvent) obj;
    // Objects.equals boxes the primitives here. Comparison covers the same fields as hashCode, and
    // excludes timestamp, cached and the marking flags.
    return Objects.equals(this.backupOperationInProgress, other.backupOperationInProgress) &&
           Objects.equals(this.quotaImpact, other.quotaImpact) &&
           Objects.equals(this.lastBackupTimestamp, other.lastBackupTimestamp) &&
           Objects.equals(this.nextBackupTimestamp, other.nextBackupTimestamp) &&
           Objects.equals(this.estimatedDuration, other.estimatedDuration) &&
           Objects.equals(this.processedFiles, other.processedFiles) &&
           Objects.equals(this.processedSize, other.processedSize) &&
           Objects.equals(this.currentFile, other.currentFile) &&
           Objects.equals(this.resumeBackupTimestamp, other.resumeBackupTimestamp);
  }

  @Override
  public String toString() {
    return "BackupEvent{" + "timestamp=" + timestamp + "backupOperationInProgress=" + backupOperationInProgress + ", quotaImpact=" + quotaImpact + ", lastBackupTimestamp=" + lastBackupTimestamp + ", nextBackupTimestamp=" + nextBackupTimestamp + ", estimatedDuration=" + estimatedDuration + ", processedFiles=" + processedFiles + ", processedSize=" + processedSize + ", currentFile=" + currentFile + ", resumeBackupTimestamp=" + resumeBackupTimestamp + '}';
  }
}
