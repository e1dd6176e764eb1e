package unnamed;

import java.util.EventListener;

/**
 * Used to store and return specified listeners. Additional methods/params may be specified by descendants.
 *
 * @param <T> Minimal type of EventListener stored in this store
 */
public abstract class ListenerRegistry<T extends EventListener>
{
    /**
     * Adds specified listener to this list.
     *
     * @param listener listener to be added
     */
    abstract public void addListener(T listener);

    /**
     * Removes specified listener from this list.
     *
     * @param listener listener to be removed
     */
    abstract public void removeListener(T listener);
}
