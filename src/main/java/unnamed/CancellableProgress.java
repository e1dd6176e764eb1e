package unnamed;

public interface CancellableProgress {

    /**
     * @param percentage Progress value.
     */
    void onProgress( int percentage );

    /**
     * @return {@code true} if the operation providing progress should be cancelled.
     */
    boolean isCancelled();

}
