package unnamed;

import io.reactivex.internal.disposables.EmptyDisposable;

import java.util.concurrent.Callable;

/**
 * Obtains a new source from the supplier for each observer that subscribes
 * and subscribes the observer to it.
 *
 * @param <T> the value type
 */
public final class DeferredObservable<T> extends pz3<T> {

  public final Callable<? extends SubscribableSource<? extends T>> supplier;

  public DeferredObservable(Callable<? extends SubscribableSource<? extends T>> supplier) {
    this.supplier = supplier;
  }

  @Override
  public void subscribeActual(Observer2<? super T> observer) {
    // A new source is taken from the supplier for every subscription, so observers never share
    // one.
    SubscribableSource<? extends T> pub;

    try {
      // If the supplier throws, the error is reported and sent to the observer with an empty
      // disposable, and nothing is subscribed.
      pub = cz3.e(supplier.call(), "null ObservableSource supplied");
    } catch (Throwable t) {
      ErrorReporter.report(t);
      EmptyDisposable.error(t, observer);
      return;
    }

    pub.subscribe(observer);
  }
}
