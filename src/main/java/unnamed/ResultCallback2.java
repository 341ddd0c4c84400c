/*
 * Callback with one method that receives the result of a successful operation.
 */
package unnamed;

public interface ResultCallback2<TResult> {
    void onSuccess(TResult result);
}
