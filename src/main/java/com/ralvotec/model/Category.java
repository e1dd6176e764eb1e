package com.ralvotec.model;

import com.ralvotec.util.jaxb.JaxbMarker;

public class Category implements JaxbMarker {
  
  private long id;
  private String name;
  
  /**
   * Default public no-args constructor (required by JAXB).
   */
  public Category() {
  }
  
  public Category(long id, String name) {
    this.id = id;
    this.name = name;
  }
  
  public long getId() {
    return id;
  }
  
  // used by JAXB
  public void setId(long id) {
    this.id = id;
  }
  
  public String getName() {
    return name;
  }
  
  // used by JAXB
  public void setName(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return "Category{" + "id=" + id + ", name=" + name + '}';
  }
}
