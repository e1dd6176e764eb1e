package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A wrapper that allows a runnable to continue its execution in spite of errors.
 */
public class SafeRunnable implements Runnable {

    private static final Logger LOGGER = LogManager.getLogger( SafeRunnable.class );
    private final Runnable delegate;

    public SafeRunnable( Runnable unsafeRunnable ) {
        delegate = unsafeRunnable;
    }

    @Override
    public void run() {
        try {
            delegate.run();
        }
        catch( Throwable throwable ) {
            LOGGER.error( "Error on a runnable.", throwable );
        }
    }
}
