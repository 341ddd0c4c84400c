/*
 * Cuts an Observable or SingleStream short via takeUntil on a lifecycle Observable. The
 * single-value path first narrows the lifecycle to one signal with firstOrError. Two transformers
 * are equal, and hash alike, exactly when they wrap equal lifecycle observables. That lets them
 * serve as map keys or be compared.
 */
package unnamed;

public  final class LifecycleTransformer<T> implements Transformer2<T, T>,
		StreamTransformer<T, T> {
	public final Observable<?> lifecycleObservable;

	public LifecycleTransformer(Observable<?> lifecycleObservable) {
		LifecyclePreconditions.checkNotNull(lifecycleObservable, "observable == null");
		this.lifecycleObservable = lifecycleObservable;
	}

	@Override
	public SubscribableSource<T> apply(Observable<T> upstream) {
		return upstream.takeUntil(lifecycleObservable);
	}

	@Override
	public SingleStreamSource<T> apply(SingleStream<T> upstream) {
		return upstream.takeUntil(lifecycleObservable.firstOrError());
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) return true;
		if (o == null || LifecycleTransformer.class != o.getClass()) return false;

		final LifecycleTransformer that = (LifecycleTransformer) o;

		return lifecycleObservable.equals(that.lifecycleObservable);
	}

	@Override
	public int hashCode() {
		return lifecycleObservable.hashCode();
	}

	@Override
	public String toString() {
		return "LifecycleTransformer{" +
				"observable=" + lifecycleObservable +
				'}';
	}
}
