package unnamed;

/**
 * @param <T1> the first argument type (parameter type 1)
 * @param <T2> the second argument type (parameter type 2)
 * @param <T3> the third argument type (parameter type 3)
 * @param <T4> the fourth argument type (parameter type 4)
 * @param <R> the result (return type)
 *
 */
public interface Function5<T1, T2, T3, T4, R> {

}
