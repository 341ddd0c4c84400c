/*
 * Exposes a source as a Completable that discards every item and passes only completion or error
 * downstream. subscribeActual subscribes an IgnoreObservableSubscriber. That subscriber hands
 * itself downstream as the Disposable and forwards dispose and isDisposed to the upstream.
 */
package unnamed;

public final class IgnoreElementsCompletable<T> extends Completable
		implements ObservableConvertible<T> {
	public final SubscribableSource<T> source;

	public IgnoreElementsCompletable(SubscribableSource<T> source) {
		this.source = source;
	}

	@Override
	public Observable<T> toObservable() {
		// The observable view ignores the items too and passes through RxPlugins.onAssembly.
		return RxPlugins.onAssembly(new ObservableIgnoreElements<T>(source));
	}

	@Override
	public void subscribeActual(CompletableObserver t) {
		source.subscribe(new IgnoreObservableSubscriber<T>(t));
	}

	public static final class IgnoreObservableSubscriber<T> implements Observer2<T>, Disposable {

		public final CompletableObserver downstream;

		public Disposable upstream;

		public IgnoreObservableSubscriber(CompletableObserver actual) {
			this.downstream = actual;
		}

		/**
		 * upstream is stored before calling downstream, so a downstream that disposes inside
		 * onSubscribe reaches a set upstream.
		 */
		@Override
		public void onSubscribe(Disposable d) {
			this.upstream = d;
			downstream.onSubscribe(this);
		}

		/**
		 * Items are dropped on purpose; only terminal signals reach the CompletableObserver.
		 */
		@Override
		public void onNext(T t) {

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
