/*
 * Delivers terminal signals so that an Emitter or Reactive Streams Subscriber gets at most one
 * onError or onComplete when threads race. This holds when every call for one downstream shares
 * the same AtomicInteger and AtomicThrowable. Each method comes in two forms, one for an Emitter
 * and one for a Subscriber, with the same logic.
 */
package unnamed;

import io.reactivex.internal.util.AtomicThrowable;

import java.util.concurrent.atomic.AtomicInteger;

import org.reactivestreams.Subscriber;

public final class SubscriberTerminals {

    public static void drainTerminal(Emitter<?> emitter, AtomicInteger terminal, AtomicThrowable errors) {
        // Only the call that moves the counter from 0 emits. If an onNext is in progress, this
        // increment leaves the terminal signal for that thread to send when it decrements.
        if (terminal.getAndIncrement() == 0) {
            Throwable ex = errors.terminate();
            if (ex != null) {
                emitter.onError(ex);
            } else {
                emitter.onComplete();
            }
        }
    }

    public static void drainTerminalSubscriber(Subscriber<?> s, AtomicInteger terminal, AtomicThrowable errors) {
        if (terminal.getAndIncrement() == 0) {
            Throwable ex = errors.terminate();
            if (ex != null) {
                s.onError(ex);
            } else {
                s.onComplete();
            }
        }
    }

    public static void tryTerminateError(Emitter<?> emitter, Throwable ex, AtomicInteger terminal, AtomicThrowable errors) {
        // addThrowable fails once errors has been terminated, so a late error goes to
        // RxErrors.onError instead of downstream.
        if (errors.addThrowable(ex)) {
            if (terminal.getAndIncrement() == 0) {
                emitter.onError(errors.terminate());
            }
        } else {
            RxErrors.onError(ex);
        }
    }

    public static void tryTerminateErrorSubscriber(Subscriber<?> s, Throwable ex, AtomicInteger terminal, AtomicThrowable errors) {
        if (errors.addThrowable(ex)) {
            if (terminal.getAndIncrement() == 0) {
                s.onError(errors.terminate());
            }
        } else {
            RxErrors.onError(ex);
        }
    }

    public static <T> void emitNext(Emitter<? super T> emitter, T value, AtomicInteger wip, AtomicThrowable errors) {
        // onNext runs only when this call moves the counter from 0 to 1; if another call holds it,
        // the value is dropped, not queued.
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            emitter.onNext(value);
            // A non-zero result means a terminal call arrived during onNext, so this thread sends
            // the error or completion that call deferred.
            if (wip.decrementAndGet() != 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    emitter.onError(ex);
                } else {
                    emitter.onComplete();
                }
            }
        }
    }

    public static <T> void emitNextSubscriber(Subscriber<? super T> emitter, T value, AtomicInteger wip, AtomicThrowable errors) {
        if (wip.get() == 0 && wip.compareAndSet(0, 1)) {
            emitter.onNext(value);
            if (wip.decrementAndGet() != 0) {
                Throwable ex = errors.terminate();
                if (ex != null) {
                    emitter.onError(ex);
                } else {
                    emitter.onComplete();
                }
            }
        }
    }
}
