/*
 * Exposes an object's ResultHolder delegate, of any element type.
 */
package unnamed;

public interface FunctionDelegating {
    ResultHolder<?> getFunctionDelegate();

}
