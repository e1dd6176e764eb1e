/*
 * Wraps a JavaFX observable list of Category objects, so listeners and bound controls are told of
 * changes to it.
 */
package com.ralvotec.model;

import java.util.Set;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public class CategoryList {

    private final ObservableList<Category> categories;

    public CategoryList() {
        categories = FXCollections.observableArrayList();
    }

    /**
     * Copies the set's elements in the set's iteration order.
     */
    public CategoryList(Set<Category> categoryDefinitions) {
        this.categories = FXCollections.observableArrayList();
        categories.addAll(categoryDefinitions);
    }

    /**
     * Raw type; returns the backing list itself, so edits go straight into it.
     */
    public ObservableList getCategories() {
        return categories;
    }
}
