/*
 * Reports a string response, an error message, or the completion of an operation.
 */
package unnamed

public interface CompletionCallback {

    public fun onSuccess(response: String)

    public fun onError(errorMessage: String)

    public fun onComplete()
}
