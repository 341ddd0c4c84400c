/*
 * Narrows Callable so call declares no checked exception and callers need not catch Exception.
 */
package unnamed;

import java.util.concurrent.Callable;

public interface TypedCallable<T> extends Callable<T>
{
    @Override
    public T call();
}
