/*
 * Re-emits a source's items, completion and error after a fixed delay on a worker taken from the
 * given Scheduler. subscribeActual chooses the downstream observer, creates one worker per
 * subscription, and subscribes a DelayObserver to the source. The DelayObserver turns every signal
 * into a task on that worker. Error and completion tasks dispose the worker after delivering. When
 * delayError is false, the downstream is wrapped in a SerializedObserver.
 */
package unnamed;

import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.TimeUnit;

public final class DelayObservable<T> extends AbstractObservableOperator<T, T> {
	public final long delay;
	public final TimeUnit unit;
	public final Scheduler scheduler;
	public final boolean delayError;

	public DelayObservable(SubscribableSource<T> source, long delay, TimeUnit unit, Scheduler scheduler, boolean delayError) {
		super(source);
		this.delay = delay;
		this.unit = unit;
		this.scheduler = scheduler;
		this.delayError = delayError;
	}

	@Override
	public void subscribeActual(Observer2<? super T> t) {
		Observer2<T> s;
		if (delayError) {
			s = (Observer2<T>) t;
		} else {
			s = new SerializedObserver<T>(t);
		}


		final Scheduler.SchedulerWorker w = scheduler.createWorker();

		source.subscribe(new DelayObserver<T>(s, delay, unit, w, delayError));
	}

	public static final class DelayObserver<T>
			implements Observer2<T>, Disposable {
		public final Observer2<? super T> downstream;
		public final long delay;
		public final TimeUnit unit;
		public final Scheduler.SchedulerWorker worker;
		public final boolean delayError;

		public Disposable upstream;

		public DelayObserver(Observer2<? super T> actual, long delay, TimeUnit unit, Scheduler.SchedulerWorker worker, boolean delayError) {
			this.downstream = actual;
			this.delay = delay;
			this.unit = unit;
			this.worker = worker;
			this.delayError = delayError;
		}

		@Override
		public void onSubscribe(Disposable d) {
			// Only the first valid upstream Disposable is kept. The downstream receives this
			// observer, so disposing it cancels both the upstream and the worker.
			if (DisposableHelper.validate(this.upstream, d)) {
				this.upstream = d;

				downstream.onSubscribe(this);
			}
		}

		@Override
		public void onNext(final T t) {
			worker.schedule(new NextTask(t), delay, unit);
		}

		@Override
		public void onError(final Throwable t) {
			// Errors wait the full delay only with delayError. For example, with a 2-second delay
			// and delayError false, an error arriving right after an item is scheduled at 0 while
			// the item's task still waits 2 seconds.
			worker.schedule(new ErrorTask(t), delayError ? delay : 0, unit);
		}

		@Override
		public void onComplete() {
			worker.schedule(new CompleteTask(), delay, unit);
		}

		@Override
		public void dispose() {
			upstream.dispose();
			worker.dispose();
		}

		/**
		 * Reads the worker's state, which becomes true once an error or completion task has run.
		 */
		@Override
		public boolean isDisposed() {
			return worker.isDisposed();
		}

		public final class NextTask implements Runnable {
			public final T value;

			public NextTask(T value) {
				this.value = value;
			}

			@Override
			public void run() {
				downstream.onNext(value);
			}
		}

		public final class ErrorTask implements Runnable {
			public final Throwable e;

			public ErrorTask(Throwable e) {
				this.e = e;
			}

			@Override
			public void run() {
				// The worker is disposed even if the downstream's onError throws.
				try {
					downstream.onError(e);
				} finally {
					worker.dispose();
				}
			}
		}

		public final class CompleteTask implements Runnable {
			@Override
			public void run() {
				try {
					downstream.onComplete();
				} finally {
					worker.dispose();
				}
			}
		}
	}
}
