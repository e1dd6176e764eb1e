package com.ralvotec.util.jaxb;

import java.util.Collection;
import java.util.HashSet;

/**
 * Holds a set as one value, so that it can stand in a map.
 *
 * @param <T> type of the items in the set
 */
public class HashSetWrapper<T> implements JaxbMarker
{
    private final HashSet<T> set;

    /**
     * @param items copied into the wrapper's own set
     */
    public HashSetWrapper(Collection<T> items)
    {
        this.set = new HashSet<>(items);
    }

    /**
     * @return the wrapped set itself, not a copy
     */
    public HashSet<T> getSet()
    {
        return set;
    }

    @Override
    public String toString()
    {
        return set.toString();
    }
}
