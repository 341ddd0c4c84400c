/*
 * Wraps a source so that the first n items it emits are dropped and the rest reach the downstream
 * observer, while errors and completion pass straight through. Each subscription gets its own
 * SkipSubscriber, so the count starts over for every subscriber.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public final class ObservableSkip<T> extends AbstractObservableOperator<T, T> {
    public final long n;

    public ObservableSkip(SubscribableSource<T> source, long n) {
        super(source);
        this.n = n;
    }

    @Override
    public void subscribeActual(Observer2<? super T> s) {
        source.subscribe(new SkipSubscriber<>(s, n));
    }

    public static final class SkipSubscriber<T> implements Observer2<T>, Disposable {
        public final Observer2<? super T> downstream;

        public long remaining;

        public Disposable upstream;

        public SkipSubscriber(Observer2<? super T> downstream, long remaining) {
            this.downstream = downstream;
            this.remaining = remaining;
        }

        @Override
        public void onSubscribe(Disposable upstream) {
            // DisposableHelper.validate rejects a second onSubscribe, so upstream is set once.
            // Handing this downstream routes the downstream's dispose calls to upstream.
            if (DisposableHelper.validate(this.upstream, upstream)) {
                this.upstream = upstream;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            // Example with n = 2: items a and b only bring remaining down to 0, then c and every
            // later item is forwarded. With n = 0, everything is forwarded.
            if (remaining != 0L) {
                remaining--;
            } else {
                downstream.onNext(t);
            }
        }

        @Override
        public void onError(Throwable t) {
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }
    }
}
