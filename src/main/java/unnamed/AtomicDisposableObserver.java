/*
 * Base observer that keeps its upstream subscription in an AtomicReference, so dispose and
 * isDisposed can be called from any thread; onSubscribe accepts the first disposable through
 * UpstreamHelper.setOnce and calls the onStart hook only when that store succeeds.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

public abstract class AtomicDisposableObserver<T> implements Observer2<T>, Disposable {
    final AtomicReference<Disposable> upstream = new AtomicReference<>();

    @Override // unnamed.Disposable
    public final void dispose() {
        DisposableHelper.dispose(this.upstream);
    }

    @Override // unnamed.Disposable
    public final boolean isDisposed() {
        // True only after dispose() has swapped the DISPOSED marker into the reference, not merely
        // because no upstream has arrived yet.
        return this.upstream.get() == DisposableHelper.DISPOSED;
    }

    public void onStart() {
    }

    @Override // unnamed.Observer2
    public final void onSubscribe(Disposable disposable) {
        if (UpstreamHelper.setOnce(this.upstream, disposable, getClass())) {
            onStart();
        }
    }
}
