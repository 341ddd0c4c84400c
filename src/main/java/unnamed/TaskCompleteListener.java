/*
 * Listener that receives the PendingTask itself, typed by its result, when the task completes.
 */
package unnamed;

public interface TaskCompleteListener<TResult> {
    void onComplete(PendingTask<TResult> task);
}
