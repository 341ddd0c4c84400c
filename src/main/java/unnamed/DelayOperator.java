/*
 * Shifts each upstream signal later in time by scheduling it on a Scheduler worker.
 * subscribeActual creates one worker per subscription and subscribes a DelaySubscriber. Its
 * onNext, onError and onComplete each post a Runnable that replays the signal downstream once the
 * delay has passed. request and cancel go straight to upstream, so the only buffering is the tasks
 * waiting on the worker. The worker is disposed after the terminal signal is delivered, or on
 * cancel.
 */
package unnamed;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

/**
 * Delays the emission of values from the source by a given amount of time.
 * <p>
 * Values are not filtered, only shifted along the time axis. Errors are delayed only when
 * {@code delayError} is set.
 */
public final class DelayOperator<T> extends AbstractObservableOperator<T, T> {
  public final long delay;
  public final TimeUnit unit;
  public final Scheduler scheduler;
  public final boolean delayError;

  public DelayOperator(SourceObservable<T> source, long delay, TimeUnit unit, Scheduler scheduler,
      boolean delayError) {
    super(source);
    this.delay = delay;
    this.unit = unit;
    this.scheduler = scheduler;
    this.delayError = delayError;
  }

  @Override
  public void subscribeActual(Subscriber<? super T> t) {
    Subscriber<? super T> subscriber = delayError ? t : new SafeSubscriber<T>(t);

    // All of this subscription's notifications share this one worker, and DelaySubscriber disposes
    // it.
    Scheduler.SchedulerWorker w = scheduler.createWorker();

    source.subscribe(new DelaySubscriber<T>(subscriber, delay, unit, w, delayError));
  }

  public static final class DelaySubscriber<T> implements ReactiveSubscriber<T>, Subscription {
    public final Subscriber<? super T> downstream;
    public final long delay;
    public final TimeUnit unit;
    public final Scheduler.SchedulerWorker worker;
    public final boolean delayError;

    public Subscription upstream;

    public DelaySubscriber(Subscriber<? super T> actual, long delay, TimeUnit unit,
        Scheduler.SchedulerWorker worker, boolean delayError) {
      this.downstream = actual;
      this.delay = delay;
      this.unit = unit;
      this.worker = worker;
      this.delayError = delayError;
    }

    @Override
    public void onSubscribe(Subscription s) {
      if (SubscriptionHelper.validate(this.upstream, s)) {
        this.upstream = s;

        downstream.onSubscribe(this);
      }
    }

    @Override
    public void onNext(final T t) {
      // Each value gets its own task; for example, with delay 100 and MILLISECONDS, a value
      // arriving at time 0 reaches downstream at about 100 ms.
      worker.schedule(new OnNextNotifier(t), delay, unit);
    }

    @Override
    public void onError(final Throwable e) {
      // Without delayError the error is scheduled with zero delay, so it is not held back the way
      // pending values and completion are.
      worker.schedule(new OnErrorNotifier(e), delayError ? delay : 0, unit);
    }

    @Override
    public void onComplete() {
      worker.schedule(new OnCompleteNotifier(), delay, unit);
    }

    @Override
    public void request(long n) {
      upstream.request(n);
    }

    @Override
    public void cancel() {
      // The worker is disposed here as well as after terminal signals, which releases it when
      // downstream stops before any terminal event arrives.
      upstream.cancel();
      worker.dispose();
    }

    public final class OnNextNotifier implements Runnable {
      public final T t;

      public OnNextNotifier(final T t) {
        this.t = t;
      }

      @Override
      public void run() {
        downstream.onNext(t);
      }
    }

    public final class OnErrorNotifier implements Runnable {
      public final Throwable e;

      public OnErrorNotifier(final Throwable e) {
        this.e = e;
      }

      @Override
      public void run() {
        try {
          downstream.onError(e);
        } finally {
          // The finally block disposes the worker even if downstream's onError throws, so the
          // worker ends with the last signal.
          worker.dispose();
        }
      }
    }

    public final class OnCompleteNotifier implements Runnable {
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
