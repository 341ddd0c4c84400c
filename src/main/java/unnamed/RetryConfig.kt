package unnamed

/** Connect and read timeouts of a request (Defaults.createDefaultConfig). */
class RetryConfig(val readConnectTimeout: Int, val writeConnectTimeout: Int, val readTimeout: Int)
