package unnamed;

import java.util.Collection;
import java.util.EventListener;

/**
 * Can store and retrieve listeners based on their type.
 *
 * @param <T> minimal type used as base for all listeners registered in this store
 */
public abstract class TypedListenerRegistry<T extends EventListener, C extends Collection<T>> extends ListenerRegistry<T>
{
    /**
     * Returns listeners of the specified class.
     *
     * @param listenerType class used to filter listeners stored in this class
     * @param <SubListener> type of the requested listeners
     */
    abstract public <SubListener extends T> C getListeners(Class<SubListener> listenerType);

    /**
     * Adds a listener of the specified class to this store.
     *
     * @param listenerType type of the listener
     * @param listener object that will be added
     */
    abstract public <SubListener extends T> void addListener(Class<SubListener> listenerType, SubListener listener);

    /**
     * Removes a listener of the specified class from this store.
     *
     * @param listenerType type of the listener
     * @param listener object that will be removed
     */
    abstract public <SubListener extends T> void removeListener(Class<SubListener> listenerType, SubListener listener);
}
