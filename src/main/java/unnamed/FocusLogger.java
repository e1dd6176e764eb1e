package unnamed;

import javafx.scene.Scene;

/**
 * Prints focus changes to {@code System.out}.
 */
public final class FocusLogger {

    private FocusLogger() {
    }

    /**
     * Start printing all focus changes to {@code System.out}.
     *
     * @param scene JavaFX {@code Scene}.
     */
    public static void logFocusChanges( Scene scene ) {

        scene.focusOwnerProperty().addListener( ( observable, oldValue, newValue ) -> {
            System.out.println( "Focus switch from " + oldValue + " to " + newValue );
        } );
    }
}
