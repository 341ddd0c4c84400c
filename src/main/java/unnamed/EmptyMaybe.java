/*
 * An Observable with no items: each subscriber gets onSubscribe and onComplete through
 * EmptyDisposable.complete, and EMPTY is the shared instance.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

public final class EmptyMaybe extends Observable<Object> implements TypedCallable<Object> {

    public static final Observable<Object> EMPTY = new EmptyMaybe();

    @Override
    public void subscribeActual(Observer2<? super Object> observer) {
        EmptyDisposable.complete(observer);
    }

    @Override
    public Object call() {
        // Empty source: there is never a value
        return null;
    }
}
