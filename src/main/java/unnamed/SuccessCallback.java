/*
 * Generic callback that reports either a value of type T or a ConnectError.
 */
package unnamed;

public interface SuccessCallback<T> {
    void onSuccess(T value);

    void onFailure(ConnectError error);
}
