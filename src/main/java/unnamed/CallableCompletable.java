/*
 * Runs a Callable once per subscription and reports the outcome to a CompletableObserver:
 * completion if the call returns, or its error if it throws. Fatal throwables are rethrown first.
 * Neither signal goes to an observer that has already disposed; a late error goes to the global
 * error handler instead.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableCompletable extends Completable {
    public final Callable<?> callable;

    public CallableCompletable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    public void subscribeActual(CompletableObserver observer) {
        // The disposable is handed over before the call runs, so the observer can cancel delivery
        // of the result.
        Disposable d = io.reactivex.disposables.a.b();
        observer.onSubscribe(d);
        try {
            // The return value is discarded; only success or failure matters.
            callable.call();
        } catch (Throwable e) {
            RxErrorHandler.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxErrors.onError(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
