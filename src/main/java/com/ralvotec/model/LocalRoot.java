/*
 * Models one node of a tree of local locations, linked upward through parent, with JavaFX
 * properties for selection, indeterminate state and a numeric include-new-contents value. isDevice
 * is true for a node with a null path, and isDrive is true when the parent's path is null. File
 * nodes must have a parent. The constructors and setPathString keep pathString and path in step.
 */
package com.ralvotec.model;

import java.nio.file.Path;
import java.nio.file.Paths;

import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;

import javax.xml.bind.annotation.XmlTransient;

import com.ralvotec.util.jaxb.JaxbMarker;

public class LocalRoot implements JaxbMarker {
  private LocalRoot parent;
  // used for persistence
  private String pathString;
  // used for all other descendant functions
  private Path path;
  private boolean file;
  private boolean backedUp;
  private long size;
  private final SimpleBooleanProperty selectedProperty = new SimpleBooleanProperty();
  private final SimpleBooleanProperty indeterminateProperty = new SimpleBooleanProperty();
  private final DoubleProperty includeNewContentsProperty = new SimpleDoubleProperty();

  public LocalRoot() {
  }
  
  /**
   * Builds a folder node of size 0; a null path is accepted and leaves pathString null as well.
   */
  public LocalRoot(LocalRoot parent, Path path) {
    this.parent = parent;
    this.pathString = path == null ? null : path.toString();
    this.path = path;
    this.file = false;
    this.size = 0;
  }
  
  /**
   * Builds a file node; a null parent throws, so a file can never be the top of the tree.
   */
  public LocalRoot(LocalRoot parent, Path path, long size, boolean backedUp) {
    if (parent == null) {
      throw new IllegalArgumentException("The root must be a folder.");
    }
    this.parent = parent;
    this.pathString = path.toString();
    this.path = path;
    this.file = true;
    this.size = size;
    this.backedUp = backedUp;
  }

  /**
   * Excluded from XML binding, so after unmarshalling parent stays null until setParent is called.
   */
  @XmlTransient
  public LocalRoot getParent() {
    return parent;
  }

  public void setParent(LocalRoot parent) {
    this.parent = parent;
  }

  public String getPathString() {
    return pathString;
  }

  /**
   * Recomputes path from the string so both fields agree; a null string makes path null, which
   * isDevice then reports as true.
   */
  public void setPathString(String pathString) {
    this.pathString = pathString;
    this.path = pathString == null ? null : Paths.get(pathString);
  }

  public boolean getFile() {
    return file;
  }

  public void setFile(boolean file) {
    this.file = file;
  }

  public boolean getBackedUp() {
    return backedUp;
  }

  public void setBackedUp(boolean backedUp) {
    this.backedUp = backedUp;
  }
  
  public long getSize() {
    return size;
  }

  public void setSize(long size) {
    this.size = size;
  }
  
  public boolean isDevice() {
    return path == null;
  }
  
  /**
   * Throws NullPointerException when parent is null, for example on a top node or on an
   * unmarshalled node before setParent is called.
   */
  public boolean isDrive() {
    return getParent().isDevice();
  }
  
  public SimpleBooleanProperty selectedProperty() {
    return selectedProperty;
  }
  
  public SimpleBooleanProperty indeterminateProperty() {
    return indeterminateProperty;
  }
  
  public DoubleProperty includeNewContentsProperty() {
    return includeNewContentsProperty;
  }
  
  public Path getPath() {
    return path;
  }
}
