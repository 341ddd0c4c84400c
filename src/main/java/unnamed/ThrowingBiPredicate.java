package unnamed;

public interface ThrowingBiPredicate<T1, T2> {
    /**
     * Like a two-argument predicate, except that test may throw any checked Exception.
     */
    boolean test(T1 t1, T2 t2) throws Exception;
}
