/*
 * Makes a stream of accumulated values that starts from a seed. A fresh seed is taken for each
 * subscriber. Accumulation is delegated to a ReduceOperator.ReduceObserver that wraps the
 * downstream observer, the accumulator and that seed.
 */
package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

public final class ScanSeedObservable<T, R> extends ReactiveSource<R> {
    public final SubscribableSource<T> source;
    public final Callable<R> seedSupplier;
    public final ThrowingBiFunction<R, ? super T, R> accumulator;

    public ScanSeedObservable(SubscribableSource<T> source, Callable<R> seedSupplier, ThrowingBiFunction<R, ? super T, R> accumulator) {
        this.source = source;
        this.seedSupplier = seedSupplier;
        this.accumulator = accumulator;
    }

    @Override
    public void subscribeActual(ObserverBase<? super R> objectObserver) {
        R seed;
        try {
            // Calling the supplier inside subscribeActual gives every subscription its own seed; a
            // null seed is turned into an exception here.
            seed = ObjectChecks.requireNonNull(this.seedSupplier.call(), "The seedSupplier returned a null value");
        } catch (Throwable e) {
            ErrorReporter.report(e);
            // EmptyDisposable.error calls the observer's onSubscribe and then onError, so it still
            // gets a proper signal sequence, and the source is never subscribed.
            EmptyDisposable.error(e, objectObserver);
            return;
        }
        this.source.subscribe(new ReduceOperator.ReduceObserver<>(objectObserver, this.accumulator, seed));
    }
}
