/*
 * Combines BaseTypedListener of T with Disposable into one listener type.
 */
package unnamed;

public interface TypedListener<T> extends BaseTypedListener<T>, Disposable {
}
