/*
 * Pairs a category with a result count and a total size; the no-args constructor leaves category
 * null, which isValid reports as invalid.
 */
package com.ralvotec.model;

import com.ralvotec.util.jaxb.JaxbMarker;

public class CategoryInfo implements JaxbMarker {
  
  private Category category;
  private long numberOfResults;
  private long totalSize;
  
  /**
   * Default public no-args constructor (required by JAXB).
   */
  public CategoryInfo() {
  }
  
  public CategoryInfo(Category category, long numberOfResults, long totalSize) {
    this.category = category;
    this.numberOfResults = numberOfResults;
    this.totalSize = totalSize;
  }
  
  public Category getCategory() {
    return category;
  }
  
  public void setCategory(Category category) {
    this.category = category;
  }
  
  public long getNumberOfResults() {
    return numberOfResults;
  }
  
  public void setNumberOfResults(long numberOfResults) {
    this.numberOfResults = numberOfResults;
  }
  
  public long getTotalSize() {
    return totalSize;
  }
  
  public void setTotalSize(long totalSize) {
    this.totalSize = totalSize;
  }
  
  public boolean isValid() {
    return category != null;
  }

  @Override
  public String toString() {
    // Prints only the category id, or null when no category is set, so toString works on an
    // invalid instance.
    return "CategoryInfo{" + "category=" + (category == null ? null : category.getId()) + ", numberOfResults=" + numberOfResults + ", totalSize=" + totalSize + '}';
  }
}
