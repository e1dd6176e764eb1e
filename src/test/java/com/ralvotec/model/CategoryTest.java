package com.ralvotec.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.Test;

import unnamed.ScanStatistics;

class CategoryTest {

  @Test
  void sumsTheCategoriesOfAScan() {
    Category documents = new Category(1, "Documents");
    Category pictures = new Category(2, "Pictures");
    CategoryInfo documentResults = new CategoryInfo(documents, 3, 100);
    CategoryInfo pictureResults = new CategoryInfo(pictures, 5, 250);
    assertEquals(350, ScanStatistics.sumTotalSize(Arrays.asList(documentResults, pictureResults)));
    assertEquals(0, ScanStatistics.sumTotalSize(Collections.emptyList()));
    ScanStatistics.logScanResult(documentResults);

    assertTrue(documentResults.isValid());
    assertFalse(new CategoryInfo().isValid());

    assertEquals(2, new CategoryList(new HashSet<>(Arrays.asList(documents, pictures))).getCategories().size());
    CategorySet set = new CategorySet();
    set.getCategories().add(documents);
    assertTrue(set.getCategories().contains(documents));
  }

  @Test
  void tracksTheSelectionOfAFile() {
    CategoryBackupSetFile file = new CategoryBackupSetFile(7, "/docs/a.txt", 1, "Documents", 10, true);
    file.setInitialSelection();
    assertFalse(file.isSelectionModified());
    file.selectedProperty().set(false);
    assertTrue(file.isSelectionModified());
    file.setSelected(true);
    assertFalse(file.isSelectionModified());
  }

  @Test
  void backupSetFileIsBuiltFromDatabaseStrings() {
    BackupSetFile file = new BackupSetFile(4, "/docs/a.txt", "1", "0", "1", "1700000000000", "hash", "12");
    assertTrue(file.isLocallyDeleted());
    assertFalse(file.isBackedUp());
    assertTrue(file.isRemovedFromBackupSet());
    assertEquals(1700000000000L, file.getLastBackupTimestamp());
    assertEquals(0, new BackupSetFile(4, "/docs/a.txt", "1", "1", "0", "never", "hash", "12").getLastBackupTimestamp());
  }
}
