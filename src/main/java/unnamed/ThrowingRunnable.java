/*
 * Runnable-like task whose run may throw any checked exception.
 */
package unnamed;

public interface ThrowingRunnable {
    public abstract void run() throws Exception;
}
