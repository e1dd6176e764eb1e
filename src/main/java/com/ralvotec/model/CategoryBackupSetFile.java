/*
 * Represents a file listed under a category, with a JavaFX selection property that a view can bind
 * to. It also tracks whether the selection changed since a snapshot: setInitialSelection records
 * the current value, then isSelectionModified compares the live value with it. Before any snapshot
 * the baseline is false.
 */
package com.ralvotec.model;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import com.ralvotec.util.jaxb.JaxbMarker;

public class CategoryBackupSetFile implements JaxbMarker {
  private long fileId;
  private String path;
  private long categoryId;
  private String categoryName;
  private long size;
  private long lastModified;
  /**
   * This property is final and created once, so bindings made through selectedProperty stay
   * attached when setSelected or the constructor changes its value.
   */
  private final BooleanProperty selectedProperty = new SimpleBooleanProperty();
  private boolean initialSelection;
  
  /**
   * Default public no-args constructor (required by JAXB).
   */
  public CategoryBackupSetFile() {
  }
  
  /**
   * lastModified stays 0 and initialSelection stays false here, so a file built as selected
   * reports a modification until setInitialSelection is called.
   */
  public CategoryBackupSetFile(
    long fileId,
    String path,
    long categoryId, 
    String categoryName,
    long size,
    boolean selected
  ) {
    this.fileId = fileId;
    this.path = path;
    this.categoryId = categoryId;
    this.categoryName = categoryName;
    this.size = size;
    selectedProperty.set(selected);
  }
  
  public long getFileId() {
    return fileId;
  }
  
  public long getCategoryId() {
    return categoryId;
  }
  
  public String getCategoryName() {
    return categoryName;
  }
  
  public String getPath() {
    return path;
  }
  
  public long getSize() {
    return size;
  }
  
  public boolean getSelected() {
    return selectedProperty.get();
  }
  
  public long getLastModified() {
    return lastModified;
  }
  
  // used by JAXB
  public void setCategoryName(String categoryName) {
    this.categoryName = categoryName;
  }
  
  // used by JAXB
  public void setPath(String path) {
    this.path = path;
  }
  
  // used by JAXB
  public void setSize(long size) {
    this.size = size;
  }
  
  // used by JAXB
  public void setSelected(boolean selected) {
    selectedProperty.set(selected);
  }

  // used by JAXB
  public void setCategoryId(long categoryId) {
    this.categoryId = categoryId;
  }
  
  // used by JAXB
  public void setFileId(long fileId) {
    this.fileId = fileId;
  }

  // used by JAXB
  public void setLastModified(long lastModified) {
    this.lastModified = lastModified;
  }

  public BooleanProperty selectedProperty() {
    return selectedProperty;
  }
  
  public void setInitialSelection() {
    initialSelection = selectedProperty().get();
  }
  
  /**
   * For example, a snapshot taken while selected stores true; unchecking makes get return false,
   * so this returns true; checking it again returns false.
   */
  public boolean isSelectionModified() {
    return selectedProperty.get() != initialSelection;
  }

  @Override
  public String toString() {
    return "CategoryBackupSetFile{" + "selected=" + selectedProperty.get() + ", fileId=" + fileId + ", path=" + path + ", categoryId=" + categoryId + ", categoryName=" + categoryName + '}';
  }
}
