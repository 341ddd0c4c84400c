/*
 * Declares a callback that reports a Unit result through ResultCallback.
 */
package unnamed

interface CompletionCallback2<V> : ResultCallback<Unit>
