package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.EventListener;

import org.junit.jupiter.api.Test;

class ListenerRegistryTest
{
    static class ProgressListener implements EventListener
    {
    }

    static class StatusListener implements EventListener
    {
    }

    @Test
    void keepsListenersByType()
    {
        ClassKeyedListenerRegistry<EventListener> registry = new ClassKeyedListenerRegistry<>();
        ProgressListener first = new ProgressListener();
        ProgressListener second = new ProgressListener();
        StatusListener status = new StatusListener();
        registry.addListener(first);
        registry.addListener(second);
        registry.addListener(status);
        assertEquals(Arrays.asList(first, second), registry.getListeners(ProgressListener.class));
        assertEquals(Arrays.asList(status), registry.getListenerStore(StatusListener.class));

        registry.removeListener(first);
        assertEquals(Arrays.asList(second), registry.getListeners(ProgressListener.class));

        registry.addListener(EventListener.class, status);
        assertEquals(Arrays.asList(status), registry.getListeners(EventListener.class));
        registry.removeListener(EventListener.class, status);
        assertTrue(registry.getListeners(EventListener.class).isEmpty());
    }

    @Test
    void listsAddAndRemove()
    {
        StatusListener status = new StatusListener();
        for (CollectionListenerRegistry<EventListener> list : Arrays.<CollectionListenerRegistry<EventListener>>asList(new ConcurrentListenerList<>(), new SimpleListenerList<>()))
        {
            list.addListener(status);
            assertEquals(Arrays.asList(status), list.getListeners());
            list.removeListener(status);
            assertTrue(list.getListeners().isEmpty());
        }
    }
}
