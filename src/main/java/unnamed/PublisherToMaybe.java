/*
 * Adapts a Reactive Streams Publisher into this library's Observable. Each subscriber gets its own
 * MaybeSubscriber. It requests an unbounded amount and forwards every item, error and completion
 * to the Observer2 unchanged.
 */
package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public final class PublisherToMaybe<T> extends Observable<T> {
    public final Publisher<? extends T> source;

    public PublisherToMaybe(Publisher<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Observer2<? super T> observer) {
        this.source.subscribe(new MaybeSubscriber<>(observer));
    }

    public static final class MaybeSubscriber<T> implements ReactiveSubscriber<T>, Disposable {
        public final Observer2<? super T> downstream;
        /**
         * Null until onSubscribe; set to the CANCELLED marker by dispose, and isDisposed tests for
         * that marker by identity.
         */
        public Subscription upstream;

        public MaybeSubscriber(Observer2<? super T> downstream) {
            this.downstream = downstream;
        }

        @Override
        public void dispose() {
            this.upstream.cancel();
            this.upstream = SubscriptionHelper.CANCELLED;
        }

        @Override
        public boolean isDisposed() {
            return this.upstream == SubscriptionHelper.CANCELLED;
        }

        // Requests everything the publisher emits once the downstream has been told of the subscription.
        @Override
        public void onSubscribe(Subscription s) {
            // validate accepts only the first subscription and rejects any later one, so upstream
            // is set at most once.
            if (SubscriptionHelper.validate(this.upstream, s)) {
                this.upstream = s;
                // The downstream is told before request runs, so it can dispose before any item is
                // emitted.
                this.downstream.onSubscribe(this);
                // Long.MAX_VALUE asks for all items at once, so backpressure is effectively
                // switched off.
                s.request(Long.MAX_VALUE);
            }
        }

        @Override
        public void onNext(T t) {
            this.downstream.onNext(t);
        }

        @Override
        public void onError(Throwable t) {
            this.downstream.onError(t);
        }

        @Override
        public void onComplete() {
            this.downstream.onComplete();
        }
    }
}
