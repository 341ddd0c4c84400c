package androidx.room;

import androidx.annotation.NonNull;

import java.util.Set;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * STAND-IN (stubs/) for room-rxjava2's RxRoom, whose 2.6 release isn't served: the one member the
 * generated DAOs call. The observable runs the query at once and again after every change to the
 * named tables, which the database's InvalidationTracker reports.
 */
public final class RxRoom {
    private RxRoom() {
    }

    public static <T> Observable<T> createObservable(final RoomDatabase database, final boolean inTransaction,
                                                     final String[] tableNames, final Callable<T> callable) {
        Observable<Object> changes = Observable.create(emitter -> {
            final InvalidationTracker.Observer observer = new InvalidationTracker.Observer(tableNames) {
                @Override
                public void onInvalidated(@NonNull Set<String> tables) {
                    emitter.onNext(tables);
                }
            };
            database.getInvalidationTracker().addObserver(observer);
            emitter.setCancellable(() -> database.getInvalidationTracker().removeObserver(observer));
            emitter.onNext(tableNames);
        });
        return changes.map(ignored -> {
            if (inTransaction) {
                return database.runInTransaction(callable);
            }
            return callable.call();
        });
    }
}
