/*
 * Reduces a source to at most one value for a MaybeObserver. It succeeds with the single element,
 * completes empty when none arrived, and errors when a second element appears. The done flag
 * guarantees one terminal signal; signals that arrive after it are dropped, or, for errors, sent
 * to RxPlugins.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public final class PublisherToSingle<T> extends Maybe<T> {
    public final SubscribableSource<T> source;

    public PublisherToSingle(SubscribableSource<T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(MaybeObserver<? super T> observer) {
        this.source.subscribe(new SingleSubscriber<>(observer));
    }

    public static final class SingleSubscriber<T> implements Observer2<T>, Disposable {
        public final MaybeObserver<? super T> downstream;
        /**
         * Set by the first terminal event, including the too-many-elements error, and never
         * cleared.
         */
        public boolean done;
        public Disposable upstream;
        /**
         * Holds the pending element; null means none has been seen yet.
         */
        public T value;

        public SingleSubscriber(MaybeObserver<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // Only the first Disposable is kept, and the downstream receives this wrapper so its
            // dispose reaches the upstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }
        }

        // A second element ends the sequence with an error.
        @Override
        public void onNext(T t) {
            if (!this.done) {
                if (this.value != null) {
                    this.done = true;
                    // Upstream is disposed before the error is sent, so no more elements arrive. A
                    // later onComplete is then ignored because done is set.
                    this.upstream.dispose();
                    this.downstream.onError(new IllegalArgumentException("Sequence contains more than one element!"));
                    return;
                }
                this.value = t;
            }
        }

        @Override
        public void onError(Throwable t) {
            if (this.done) {
                // An error after a terminal signal cannot reach the downstream again, so it goes
                // to the global handler.
                RxPlugins.onError(t);
                return;
            }
            this.done = true;
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!this.done) {
                this.done = true;
                T v = this.value;
                // The field is cleared before emitting so the subscriber does not keep a reference
                // to the value. Example: a single element A leads to onSuccess(A); no element at
                // all leads to onComplete.
                this.value = null;
                MaybeObserver<? super T> d = this.downstream;
                if (v == null) {
                    d.onComplete();
                } else {
                    d.onSuccess(v);
                }
            }
        }
    }
}
