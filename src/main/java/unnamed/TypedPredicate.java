package unnamed;

/**
 * Adds a boolean test of each item to the subscriber contract.
 */
public interface TypedPredicate<T> extends ReactiveSubscriber<T> {
    boolean test(T item);
}
