/*
 * Reduces a source to a single Boolean: true as soon as any item passes the predicate, false if
 * the source completes with no match. The nested observer sits between the source and downstream.
 * It forwards disposal to the upstream Disposable and uses done to drop any later signals once a
 * result or an error has been emitted.
 */
package unnamed;

import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;

/**
 * Determines whether any element of an observable sequence satisfies a condition.
 *
 * @param <T> the value type
 */
public final class ObservableAll2<T> extends AbstractObservableOperator<T, Boolean> {

    public final ItemPredicate<? super T> predicate;

    public ObservableAll2(SubscribableSource<T> source, ItemPredicate<? super T> predicate) {
        super(source);
        this.predicate = predicate;
    }

    @Override
    public void subscribeActual(Observer2<? super Boolean> observer) {
        source.subscribe(new AllObserver<T>(observer, predicate));
    }

    public static final class AllObserver<T> implements Observer2<T>, Disposable {

        public final Observer2<? super Boolean> downstream;

        public final ItemPredicate<? super T> predicate;

        public Disposable upstream;

        public boolean done;

        public AllObserver(Observer2<? super Boolean> actual, ItemPredicate<? super T> predicate) {
            this.downstream = actual;
            this.predicate = predicate;
        }

        @Override
        public void dispose() {
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts only the first non-null Disposable; a second one is disposed and
            // reported, so upstream is set once.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;

                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }

            boolean b;
            try {
                b = predicate.test(t);
            } catch (Throwable e) {
                // A predicate that throws cancels the source and ends the stream with that error
                // instead of a Boolean.
                Exceptions.throwIfFatal(e);
                upstream.dispose();
                onError(e);
                return;
            }
            // With items 1, 2, 3 and the predicate x > 1, item 2 emits true and completes; item 3
            // is dropped through done even if it still arrives.
            if (b) {
                done = true;
                upstream.dispose();
                downstream.onNext(true);
                downstream.onComplete();
            }
        }

        @Override
        public void onError(Throwable t) {
            if (done) {
                RxPlugins.onError(t);
                return;
            }
            done = true;
            downstream.onError(t);
        }

        @Override
        public void onComplete() {
            if (!done) {
                done = true;
                downstream.onNext(false);
                downstream.onComplete();
            }
        }
    }
}
