/*
 * Subscribes an inner observer to the source and maps the result to a Maybe. The observer holds
 * only the newest item it has seen. On completion it hands that item to onSuccess, or calls
 * onComplete if no item arrived. An error drops the held item and passes straight down. Upstream
 * is marked disposed on either terminal event.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

// Emits the last item of the source on completion, or completes empty.
public final class MaybeFromSingle<T> extends BaseMaybe<T> {

    public final SubscribableSource<T> source;

    public MaybeFromSingle(SubscribableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(final MaybeObserver2<? super T> observer) {
        source.subscribe(new MaybeFromSingleObserver<T>(observer));
    }

    public static final class MaybeFromSingleObserver<T> implements Observer2<T>, Disposable {

        public final MaybeObserver2<? super T> downstream;
        public Disposable upstream;

        /**
         * Each onNext replaces the previous item, so for items 1, 2, 3 only 3 is delivered.
         */
        public T value;

        public MaybeFromSingleObserver(MaybeObserver2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            upstream.dispose();
            upstream = DisposableHelper.DISPOSED;
        }

        @Override
        public boolean isDisposed() {
            return upstream == DisposableHelper.DISPOSED;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate rejects a second onSubscribe and keeps the first upstream.
            if (DisposableHelper.validate(upstream, d)) {
                upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T value) {
            this.value = value;
        }

        @Override
        public void onError(Throwable e) {
            upstream = DisposableHelper.DISPOSED;
            this.value = null;
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            upstream = DisposableHelper.DISPOSED;
            T v = value;
            if (v != null) {
                // Cleared before emitting so this observer no longer references the item.
                this.value = null;
                downstream.onSuccess(v);
            } else {
                downstream.onComplete();
            }
        }
    }
}
