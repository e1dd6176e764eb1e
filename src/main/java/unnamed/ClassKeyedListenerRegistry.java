/*
 * Keeps one thread-safe listener list per class key in a concurrent map, creating an empty list
 * the first time any key is used, even by a lookup or a removal. Single-argument methods key by
 * the listener's runtime class and two-argument ones by the class passed in, so a listener is
 * found only under the key it was added with.
 */
package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Provides listeners based on their type.
 *
 * @param <TypeListener> minimal type used as base for all listeners registered in this store
 */
public class ClassKeyedListenerRegistry<TypeListener extends EventListener> extends TypedListenerRegistry
{
    /**
     * Entries are only ever added, never removed, so emptied lists stay in the map.
     */
    private final ConcurrentHashMap<Class<? extends EventListener>, ConcurrentListenerList<TypeListener>> listenersByType = new ConcurrentHashMap<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(EventListener listener)
    {
        // putIfAbsent keeps a list another thread created first, and get then returns that one; an
        // instance of Foo implementing Bar lands under Foo, not Bar.
        this.listenersByType.putIfAbsent(listener.getClass(), new ConcurrentListenerList<>());
        this.listenersByType.get(listener.getClass()).addListener((TypeListener)listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(EventListener listener)
    {
        this.listenersByType.putIfAbsent(listener.getClass(), new ConcurrentListenerList<>());
        this.listenersByType.get(listener.getClass()).removeListener((TypeListener)listener);
    }

    /**
     * Returns the list of listeners registered for the given class, creating it if needed.
     */
    public <SubTypeListener extends TypeListener> CopyOnWriteArrayList<TypeListener> getListenerStore(Class<SubTypeListener> listenerClass)
    {
        this.listenersByType.putIfAbsent(listenerClass, new ConcurrentListenerList<>());
        // The stored list itself is returned, so changes a caller makes to it alter the registry.
        return this.listenersByType.get(listenerClass).getListenerList();
    }

    @Override
    public void addListener(Class listenerType, EventListener listener)
    {
        this.listenersByType.putIfAbsent(listenerType, new ConcurrentListenerList<>());
        this.listenersByType.get(listenerType).addListener((TypeListener)listener);
    }

    @Override
    public void removeListener(Class listenerType, EventListener listener)
    {
        this.listenersByType.putIfAbsent(listenerType, new ConcurrentListenerList<>());
        this.listenersByType.get(listenerType).removeListener((TypeListener)listener);
    }

    @Override
    public Collection getListeners(Class listenerType)
    {
        return getListenerStore(listenerType);
    }
}
