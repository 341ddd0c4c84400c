/*
 * Maybe source that runs the callable once per subscriber. It hands the observer a disposable
 * first and skips the call if that is already disposed. A thrown error goes to onError, or to
 * RxPlugins.onError after disposal. A null result becomes onComplete and any other result becomes
 * onSuccess, while call() runs the callable directly.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class CallableSingle<T> extends AbstractMaybe<T> implements Callable<T> {

    public final Callable<? extends T> callable;

    public CallableSingle(Callable<? extends T> callable) {
        this.callable = callable;
    }

    @Override
    public T call() throws Exception {
        return callable.call();
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        Disposable d = io.reactivex.disposables.a.b();
        observer.onSubscribe(d);
        if (d.isDisposed()) {
            return;
        }
        T value;
        try {
            value = callable.call();
        } catch (Throwable e) {
            ErrorReporter.throwIfFatal(e);
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                RxPlugins.onError(e);
            }
            return;
        }
        if (!d.isDisposed()) {
            if (value == null) {
                observer.onComplete();
            } else {
                observer.onSuccess(value);
            }
        }
    }
}
