/*
 * Holds a HashSet of Category; the getter returns the set itself, so callers change it directly.
 */
package com.ralvotec.model;

import java.util.HashSet;
import java.util.Set;

public class CategorySet {

    private final Set<Category> categories;

    public CategorySet() {
        this.categories = new HashSet<>();
    }

    public Set<Category> getCategories() {
        return this.categories;
    }
}
