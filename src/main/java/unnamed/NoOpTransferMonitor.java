/*
 * Progress sink for transfers needing no tracking: ignores progress, never cancels.
 */
package unnamed;

public class NoOpTransferMonitor implements CancellableProgress {

    @Override
    public void onProgress(int additionalBytes) {
        // do nothing
    }

    @Override
    public boolean isCancelled() {
        return false;
    }
    
}
