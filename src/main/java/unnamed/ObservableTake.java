/*
 * Passes at most count items downstream, then completes and disposes the upstream. Each subscriber
 * gets its own TakeObserver with its own remaining counter. The done flag lets only one terminal
 * event through: later items are dropped, a late error goes to RxPlugins.onError, and a repeat
 * completion is ignored. With a count of zero, the operator completes at subscribe time and never
 * hands this observer downstream.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;

public final class ObservableTake<T> extends AbstractObservableOperator<T, T> {
    public final long count;
    public ObservableTake(SubscribableSource<T> source, long count) {
        super(source);
        this.count = count;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        source.subscribe(new TakeObserver<T>(observer, count));
    }

    public static final class TakeObserver<T> implements Observer2<T>, Disposable {
        public final Observer2<? super T> downstream;
        public long remaining;
        public Disposable upstream;
        /**
         * Set by the first terminal event; once true, onNext does nothing.
         */
        public boolean done;

        public TakeObserver(Observer2<? super T> observer, long count) {
            this.downstream = observer;
            this.remaining = count;
        }

        @Override
        public void onSubscribe(Disposable s) {
            if (DisposableHelper.validate(this.upstream, s)) {
                this.upstream = s;
                if (remaining == 0) {
                    // nothing to take: complete right away
                    done = true;
                    upstream.dispose();
                    // The downstream receives onSubscribe and onComplete from EmptyDisposable, not
                    // from this observer.
                    EmptyDisposable.complete(downstream);
                } else {
                    downstream.onSubscribe(this);
                }
            }
        }

        @Override
        public void onNext(T t) {
            if (!done) {
                long r = remaining;
                // Worked example with count 2: the first item leaves remaining at 1 and passes
                // through. The second leaves it at 0, passes through, and then triggers
                // completion.
                remaining = r - 1;
                if (r > 0) {
                    boolean stop = remaining == 0;

                    downstream.onNext(t);

                    if (stop) {
                        // Completion follows delivery of the last item, and it disposes upstream
                        // so no further items arrive.
                        onComplete();
                    }
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // An error that comes after termination cannot go downstream, so it is routed to
                // the global handler.
                RxPlugins.onError(e);
                return;
            }
            done = true;
            upstream.dispose();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                upstream.dispose();
                downstream.onComplete();
            }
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
