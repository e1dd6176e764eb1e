package unnamed;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Logs uncaught exceptions.
 */
public class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final Logger LOGGER = LogManager.getLogger( LoggingExceptionHandler.class );

    @Override
    public void uncaughtException( Thread thread, Throwable throwable ) {
        LOGGER.error( "Uncaught exception on thread " + thread.getName(), throwable );
    }
}
