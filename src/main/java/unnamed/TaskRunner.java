/*
 * Runs a Callable on a given Executor and exposes its outcome as an AsyncResult, then reads a
 * finished result back out. callAsync stores the value or any thrown exception in a ResultSource,
 * and waitForResult either returns the value or throws the stored failure. TaskCompletionWaiter is
 * a one-shot latch released by either a success or a failure callback.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;

public class TaskRunner {

    public static class TaskCompletionWaiter<TResult> implements ResultCallback2<TResult>, FailureListener {
        public final CountDownLatch latch;

        public TaskCompletionWaiter() {
            // Count 1: the first success or failure releases any thread awaiting the latch, and
            // later countDown calls have no further effect.
            this.latch = new CountDownLatch(1);
        }

        @Override // unnamed.FailureListener
        public final void onFailure(Exception exception) {
            this.latch.countDown();
        }

        @Override // unnamed.ResultCallback2
        public final void onSuccess(TResult result) {
            this.latch.countDown();
        }
    }

    public <TResult> AsyncResult<TResult> callAsync(Executor executor, Callable<TResult> callable) {
        final ResultSource resultSource = new ResultSource();
        try {
            executor.execute(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    try {
                        // Runs on the executor's thread; both the value and any exception from
                        // call() end up in resultSource, so nothing escapes the Runnable.
                        resultSource.setResult(callable.call());
                    } catch (Exception e) {
                        resultSource.setException(e);
                    }
                }
            });
        } catch (Exception e) {
            // If the executor refuses the task, for example with RejectedExecutionException, that
            // exception becomes the result's failure instead of reaching the caller.
            resultSource.setException(e);
        }
        return resultSource.getAsyncResult();
    }

    public final <TResult> TResult waitForResult(AsyncResult<TResult> asyncResult) throws ExecutionException {
        // Nothing here blocks: the AsyncResult is read as it stands, and any state that is not
        // successful is thrown as an ExecutionException wrapping getException().
        if (asyncResult.isSuccessful()) {
            return asyncResult.getResult();
        }
        throw new ExecutionException(asyncResult.getException());
    }
}
