/*
 * An Observable that is also its own Observer2; asWrapped returns this if it is already a
 * WrappedObservable, and otherwise wraps it.
 */
package unnamed;

public abstract class SafeObservable<T> extends Observable<T> implements Observer2<T> {
    public final SafeObservable<T> asWrapped() {
        return this instanceof WrappedObservable ? this : new WrappedObservable<>(this);
    }
}
