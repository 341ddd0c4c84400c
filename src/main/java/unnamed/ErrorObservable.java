package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

/**
 * An observable which calls a factory to
 * generate a Throwable to signal to Observers.
 *
 * @param <T> the value type of the optional success type
 */
public final class ErrorObservable<T> extends Observable<T> {

    public final Callable<? extends Throwable> errorSupplier;

    public ErrorObservable(Callable<? extends Throwable> errorSupplier) {
        this.errorSupplier = errorSupplier;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        Throwable error;
        try {
            // The supplier is called for each subscriber, so each one gets its own Throwable.
            error = ObjectHelper.requireNonNull(errorSupplier.call(),
                    "Callable returned null throwable. Null values are generally not allowed in 2.x operators and sources.");
        } catch (Throwable t) {
            ErrorReporter.report(t);
            error = t;
        }
        // The observer gets onSubscribe and then onError, never an item.
        EmptyDisposable.error(error, observer);
    }
}
