package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EventListener;

/**
 * Can hold listeners of a single type.
 *
 * @param <TypeListener> Type of listeners that will be maintained
 */
public class SimpleListenerList<TypeListener extends EventListener> extends CollectionListenerRegistry<TypeListener>
{
    /**
     * Listeners in a collection.
     */
    private final ArrayList<TypeListener> listeners = new ArrayList<>();

    /**
     * {@inheritDoc}
     */
    @Override
    public void addListener(TypeListener listener)
    {
        // Unlike ConcurrentListenerList, this has no synchronization: use it from one thread and
        // don't add or remove while iterating, or a ConcurrentModificationException follows.
        this.listeners.add(listener);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeListener(TypeListener listener)
    {
        this.listeners.remove(listener);
    }

    /**
     * @return Stored listeners in a collection.
     */
    public ArrayList<TypeListener> getListenerList()
    {
        // The live list is returned, so callers' edits change this store.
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
