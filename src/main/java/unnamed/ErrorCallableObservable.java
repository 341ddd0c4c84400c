/*
 * Observable source that, for each subscriber, calls the supplier for a fresh error and delivers
 * it at once through an empty disposable, so the subscriber sees onSubscribe then onError.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class ErrorCallableObservable<T> extends ObservableBase<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public ErrorCallableObservable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(ObserverBase<? super T> s) {
        Throwable error;
        try {
            error = ObjectHelper.requireNonNull(errorSupplier.call(), "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            // Fatal errors are rethrown; any other supplier failure, including a null result,
            // becomes the delivered error.
            RxErrorHandler.throwIfFatal(t);
            error = t;
        }

        EmptyDisposable.error(error, s);
    }
}
