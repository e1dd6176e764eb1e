package unnamed;

import java.util.EventListener;

/**
 * Provides a listener store.
 */
public interface ListenerRegistryProvider<TypeListener extends EventListener>
{
    /**
     * @return Registry with listeners stored in this class
     */
    ListenerRegistry getRegistry();
}
