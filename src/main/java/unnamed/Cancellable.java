package unnamed;

/**
 * Something whose work can be cancelled.
 */

public interface Cancellable {
    /**
     * Cancels the work.
     *
     * @throws Exception on error
     */
    void cancel() throws Exception;

}
