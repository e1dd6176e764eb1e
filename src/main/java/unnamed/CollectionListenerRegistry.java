package unnamed;

import java.util.Collection;
import java.util.EventListener;

/**
 * Simplest listener store that can't retrieve specific listener types (simply returns all listeners).
 *
 * @param <T> Type of listeners stored in this store
 */
public abstract class CollectionListenerRegistry<T extends EventListener> extends ListenerRegistry<T>
{
    /**
     * Returns all listeners in one collection.
     */
    abstract public Collection<T> getListeners();
}
