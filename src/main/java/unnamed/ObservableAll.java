/*
 * Wraps the source with an AllObserver that tests each item and sends a single Boolean downstream,
 * then completes. The done flag is shared by all of its callbacks, so at most one result or error
 * reaches the downstream. An empty source completes with true.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Emits true if every item passes the predicate, or false at the first item that fails it.
 */
public final class ObservableAll<T> extends AbstractObservableOperator<T, Boolean> {
    public final ItemPredicate<? super T> predicate;
    public ObservableAll(SubscribableSource<T> source, ItemPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }
    @Override
    public void subscribeActual(Observer2<? super Boolean> observer) {
        this.source.subscribe(new AllObserver<>(observer, predicate));
    }
    public static final class AllObserver<T> implements Observer2<T>, lc1 {
        public final Observer2<? super Boolean> downstream;
        public final ItemPredicate<? super T> predicate;
        public lc1 upstream;
        public boolean done;
        public AllObserver(Observer2<? super Boolean> actual, ItemPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }
        @Override
        public void onSubscribe(lc1 d) {
            // validate refuses a second subscription while one is already held, so only the first
            // upstream is passed downstream.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }
        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            boolean b;
            // A predicate that throws disposes the upstream, and the exception is delivered as an
            // error instead of a Boolean.
            try {
                b = predicate.test(value);
            } catch (Throwable ex) {
                ErrorReporter.throwIfFatal(ex);
                upstream.dispose();
                onError(ex);
                return;
            }
            // For items 2, 4, 5 with an even-number test, 2 and 4 pass silently. Then 5 sets done,
            // cancels the upstream, emits false and completes.
            if (!b) {
                done = true;
                upstream.dispose();
                downstream.onNext(false);
                downstream.onComplete();
            }
        }
        @Override
        public void onError(Throwable e) {
            // An error that arrives after a result has been sent goes to RxPlugins instead of
            // downstream, which has already terminated.
            if (done) {
                RxPlugins.onError(e);
                return;
            }
            done = true;
            downstream.onError(e);
        }
        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            downstream.onNext(true);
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
