package unnamed;

import java.util.Collection;
import java.util.EventListener;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Thread-safe list of listeners of a single type.
 *
 * @param <TypeListener> Type of listeners that will be maintained
 */
public class ConcurrentListenerList<TypeListener extends EventListener> extends CollectionListenerRegistry<TypeListener>
{
    /**
     * Listeners in a list.
     */
    private final CopyOnWriteArrayList<TypeListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(TypeListener listener)
    {
        // Duplicates are kept. Each add copies the array, so dispatch loops over a snapshot and
        // listeners may add or remove themselves meanwhile.
        this.listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(TypeListener listener)
    {
        // Removes only the first equal entry.
        this.listeners.remove(listener);
    }

    /**
     * @return Stored listeners in a list.
     */
    public CopyOnWriteArrayList<TypeListener> getListenerList()
    {
        return this.listeners;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection getListeners()
    {
        return getListenerList();
    }
}
