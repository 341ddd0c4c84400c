/*
 * Narrows Reactive Streams' Subscriber to this type, keeping onSubscribe's signature unchanged.
 */
package unnamed;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public interface ReactiveSubscriber<T> extends Subscriber<T> {

    @Override
    void onSubscribe(Subscription subscription);
}
