/*
 * Exposes one shared DispatcherImpl, created at class initialization, as a static Java field.
 */
package unnamed

@JvmField
val dispatcher: Dispatcher = DispatcherImpl()
