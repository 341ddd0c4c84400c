/*
 * Lets optional global hook functions intercept how schedulers are supplied. requireScheduler
 * either calls the supplier itself or hands it to callableHook, and onSchedulerHook passes a
 * scheduler through schedulerHook when one is set. Null inputs, and a null scheduler from the
 * supplier path, go to NullChecks2.throwNpe or a NullPointerException. Any Throwable from a hook
 * or supplier is passed to ErrorReporter.wrapOrThrow.
 */
package unnamed;

import java.util.concurrent.Callable;

@SuppressWarnings({"rawtypes", "unchecked"})
public final class SchedulerHooks {

    public static volatile Function<Callable<Scheduler>, Scheduler> callableHook;
    public static volatile Function<Scheduler, Scheduler> schedulerHook;

    public static <T, R> R applyHook(Function<T, R> hook, T value) {
        try {
            return hook.apply(value);
        } catch (Throwable e) {
            throw ErrorReporter.wrapOrThrow(e);
        }
    }

    public static Scheduler applyCallableHook(Function<Callable<Scheduler>, Scheduler> hook, Callable<Scheduler> value) {
        Scheduler scheduler = applyHook(hook, value);
        if (scheduler == null) {
            NullChecks2.throwNpe("Scheduler Callable returned null");
            return null;
        }
        return scheduler;
    }

    public static Scheduler callRequireNonNull(Callable<Scheduler> supplier) {
        try {
            Scheduler scheduler = supplier.call();
            if (scheduler == null) {
                throw new NullPointerException("Scheduler Callable returned null");
            }
            return scheduler;
        } catch (Throwable ex) {
            throw ErrorReporter.wrapOrThrow(ex);
        }
    }

    public static Scheduler requireScheduler(final Callable<Scheduler> supplier) {
        if (supplier == null) {
            NullChecks2.throwNpe("scheduler == null");
            return null;
        }

        // The volatile hook is read once into a local, so the null check and the call use the same
        // function even if another thread replaces it.
        final Function<Callable<Scheduler>, Scheduler> hook = callableHook;

        return hook == null
                ? callRequireNonNull(supplier)
                : applyCallableHook(hook, supplier);
    }

    public static Scheduler onSchedulerHook(Scheduler defaultValue) {
        if (defaultValue == null) {
            NullChecks2.throwNpe("scheduler == null");
            return null;
        }

        final Function<Scheduler, Scheduler> hook = schedulerHook;

        // The hooked result is returned without a null check.
        return hook == null ? defaultValue : (Scheduler) applyHook(hook, defaultValue);
    }
}
