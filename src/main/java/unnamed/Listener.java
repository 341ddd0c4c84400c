/*
 * Callback contract for start, completion, cancellation, and errors with a code and message.
 */
package unnamed;

public interface Listener {
    void onError(int code, String msg);

    void onComplete();

    void onCancel();

    void onStart();
}
