/*
 * Generic type with six argument types and a result type; it declares no methods.
 */
package unnamed;

public interface Function7<T1, T2, T3, T4, T5, T6, R> {

}
