package unnamed;

/**
 * A provider that wraps a specified {@link LazyProvider lazy provider} and scopes the instance.
 */
public final class ScopedProvider<T> implements LazyProvider<T> {

    /**
     * Sentinel, so a null from the provider is still cached and the provider is never called
     * again.
     */
    public static final Object UNINITIALIZED = new Object();

    /**
     * Both fields are volatile so that the unlocked first read in get() sees a fully published
     * value.
     */
    public volatile LazyProvider<T> provider;
    public volatile Object value = UNINITIALIZED;

    public ScopedProvider(LazyProvider<T> provider) {
        this.provider = provider;
    }

    public static <P extends LazyProvider<T>, T> LazyProvider<T> of(P provider) {
        Preconditions.checkNotNull(provider);
        // Prevents wrapping twice, which would add a second cache layer.
        if (provider instanceof ScopedProvider) {
            return provider;
        }
        return new ScopedProvider<>(provider);
    }

    @Override
    public T get() {
        // Double-checked locking: only the first call that finds no value takes the lock.
        Object result = value;
        if (result == UNINITIALIZED) {
            synchronized (this) {
                result = value;
                if (result == UNINITIALIZED) {
                    result = provider.get();
                    value = resolve(value, result);
                    // the wrapped provider is no longer needed once the value is cached
                    provider = null;
                }
            }
        }
        @SuppressWarnings("unchecked") // cast only happens when result comes from the provider
        T typedResult = (T) result;
        return typedResult;
    }

    private static Object resolve(Object value, Object result) {
        if (value != UNINITIALIZED) {
            // a reentrant call already stored a value; both calls must agree on it
            if (value != result) {
                ProviderErrors.report("Scoped provider was invoked recursively returning different results: ",
                        value, " & ", result, ". This is likely due to a circular dependency.");
                return null;
            }
            return value;
        }
        return result;
    }
}
