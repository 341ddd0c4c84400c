/*
 * Callback that receives a Task once it has finished.
 */
package unnamed;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
