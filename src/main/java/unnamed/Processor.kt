/*
 * Declares a sealed base for suspending steps that map an input to a result.
 */
package unnamed

internal sealed class Processor<T : Any?, R : Any?> {
    abstract suspend fun process(input: T): R
}
