package unnamed

import coil3.Extras
import coil3.getExtra
import coil3.network.NetworkHeaders

/** Access the request method. Defaults to "GET". */
val RequestContext.method: String
    get() = getExtra(methodKey)

/**
 * The Key's argument is its default, returned when the request sets no such extra.
 */
private val methodKey = Extras.Key("GET")

/** Access the network headers. Defaults to [NetworkHeaders.EMPTY]. */
val RequestContext.networkHeaders: NetworkHeaders
    get() = getExtra(networkHeadersKey)

private val networkHeadersKey = Extras.Key(NetworkHeaders.EMPTY)

/** Access the optional [ResponseWriter]. Defaults to null. */
val RequestContext.extras: ResponseWriter?
    get() = getExtra(extrasKey)

/**
 * The explicit type argument makes the key's type ResponseWriter? rather than Nothing?.
 */
private val extrasKey = Extras.Key<ResponseWriter?>(null)
