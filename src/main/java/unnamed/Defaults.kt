/*
 * Builds the default retry settings, with connect timeouts of 2 and a read timeout of 10.
 */
package unnamed

object Defaults {
    @JvmStatic
    fun createDefaultConfig(): RetryConfig {
        return RetryConfig(
            readConnectTimeout = 2,
            writeConnectTimeout = 2,
            readTimeout = 10
        )
    }
}
