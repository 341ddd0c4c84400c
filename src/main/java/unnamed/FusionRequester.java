package unnamed;

public interface FusionRequester<T> extends SimpleQueue<T> {
    /**
     * Passes flushThreshold to the queue and returns the int it replies with.
     */
    int requestFusion(int flushThreshold);
}
