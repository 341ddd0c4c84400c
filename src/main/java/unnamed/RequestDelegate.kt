package unnamed

/**
 * A request delegate that only holds the job of its request.
 */
@JvmInline
value class BaseRequestDelegate(val job: kotlinx.coroutines.g) : RequestDelegate
