package com.ralvotec.model;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class BackupEventTest {

  @Test
  void walksOneBackupThroughItsStages() {
    BackupEvent start = BackupEvent.startBackup();
    assertTrue(start.getMarkingBackupStart());
    assertTrue(start.getBackupOperationInProgress());

    QuotaImpact impact = new QuotaImpact(true);
    impact.setPendingSize(1000);
    assertEquals(BackupEvent.REMOVING_FILES, BackupEvent.beforeRemoveFiles(impact).getEstimatedDuration());
    BackupEvent backingUp = BackupEvent.beforeBackupFiles(impact);
    assertEquals(BackupEvent.BACKING_UP_FILES, backingUp.getEstimatedDuration());

    BackupSetFile file = new BackupSetFile("/docs/report.txt", new BackupSetFileVersion(400, 0));
    BackupEvent starting = BackupEvent.startingProcessingFile(backingUp, file);
    assertEquals("report.txt", starting.getCurrentFile());

    BackupEvent processing = BackupEvent.processingFile(starting, 200, 2.0);
    assertEquals(200, processing.getProcessedSize());
    assertEquals((1000 - 200) / 2, processing.getEstimatedDuration());
    assertEquals("report.txt", processing.getCurrentFile());

    BackupEvent done = BackupEvent.doneProcessingFile(processing, file, 200);
    assertEquals(1, done.getProcessedFiles());
    assertEquals(400, done.getProcessedSize());
    assertFalse(done.getMarkingWarningBackup() || done.getMarkingFailedBackup());

    BackupEvent warned = BackupEvent.warningBackup(done, new BackupSetFile("/docs/locked.doc", null), 50);
    assertTrue(warned.getMarkingWarningBackup());
    assertEquals(2, warned.getProcessedFiles());
    BackupEvent failed = BackupEvent.failedBackup(warned, new BackupSetFile("/docs/gone.doc", null), 0);
    assertTrue(failed.getMarkingFailedBackup());
    assertEquals(3, failed.getProcessedFiles());
    assertEquals(450, failed.getProcessedSize());

    BackupEvent idle = BackupEvent.noOperation(impact, 5000, 6000);
    assertFalse(idle.getBackupOperationInProgress());
    assertEquals(5000, idle.getNextBackupTimestamp());
    assertEquals(6000, idle.getResumeBackupTimestamp());
  }

  @Test
  void equalityIgnoresTheEventTimeButNotTheProgress() {
    BackupEvent first = BackupEvent.defaultEvent();
    BackupEvent second = BackupEvent.defaultEvent();
    second.setEventTimestamp(12345);
    assertEquals(first, second);
    assertEquals(first.hashCode(), second.hashCode());
    second.setProcessedFiles(1);
    assertNotEquals(first, second);
  }

  @Test
  void syncEventHasThreeStates() {
    assertTrue(SyncEvent.IN_PROGRESS.getSyncEnabled() && SyncEvent.IN_PROGRESS.getSyncOperationInProgress());
    assertTrue(SyncEvent.SYNCED.getSyncEnabled() && !SyncEvent.SYNCED.getSyncOperationInProgress());
    assertFalse(SyncEvent.DISABLED.getSyncEnabled());
    assertEquals(SyncEvent.DISABLED, new SyncEvent());
    assertNotEquals(SyncEvent.IN_PROGRESS, SyncEvent.SYNCED);
  }
}
