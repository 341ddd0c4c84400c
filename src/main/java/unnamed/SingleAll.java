/*
 * Checks whether every item of source satisfies predicate and delivers one Boolean to an
 * ObserverBase. AllObserver tests items as they arrive: the first failing item disposes upstream
 * and sends false, and completion sends true, so an empty source gives true. The done flag keeps
 * later signals from producing a second result. fuseToObservable offers the same check as an
 * ObservableAll.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

public final class SingleAll<T> extends Flowable<Boolean> implements FuseToObservable<Boolean> {
    public final SubscribableSource<T> source;
    public final ItemPredicate<? super T> predicate;

    public SingleAll(SubscribableSource<T> source, ItemPredicate<? super T> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    public Observable<Boolean> fuseToObservable() {
        return RxPlugins.onAssembly(new ObservableAll<>(this.source, this.predicate));
    }

    @Override
    public void subscribeActual(ObserverBase<? super Boolean> s) {
        this.source.subscribe(new AllObserver<>(s, this.predicate));
    }

    public static final class AllObserver<T> implements Observer2<T>, Disposable {
        public final ObserverBase<? super Boolean> downstream;
        public final ItemPredicate<? super T> predicate;
        public Disposable upstream;
        public boolean done;

        public AllObserver(ObserverBase<? super Boolean> actual, ItemPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            // DisposableHelper.validate rejects a second onSubscribe, so upstream stays the first
            // one.
            if(DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                this.downstream.onSubscribe(this);
            }

        }

        @Override
        public void onNext(T t) {
            if(!this.done) {
                boolean b;
                try {
                    b = this.predicate.test(t);
                } catch (Throwable e) {
                    ErrorReporter.throwIfFatal(e);
                    this.upstream.dispose();
                    this.onError(e);
                    return;
                }

                // Example with an "is even" predicate: 2 and 4 pass, 5 fails, so false is sent and
                // any later items are ignored.
                if(!b) {
                    this.done = true;
                    this.upstream.dispose();
                    this.downstream.onSuccess(Boolean.valueOf(false));
                }

            }
        }

        @Override
        public void onError(Throwable t) {
            // Once a result has been sent, a late error goes to RxPlugins.onError instead of
            // downstream.
            if(this.done) {
                RxPlugins.onError(t);
            } else {
                this.done = true;
                this.downstream.onError(t);
            }
        }

        @Override
        public void onComplete() {
            if(!this.done) {
                this.done = true;
                this.downstream.onSuccess(Boolean.valueOf(true));
            }
        }

        @Override
        public void dispose() {
            // Works only after onSubscribe has set upstream.
            this.upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return this.upstream.isDisposed();
        }
    }
}
