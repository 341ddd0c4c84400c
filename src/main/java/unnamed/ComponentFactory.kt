/*
 * Builds a RequestService by wrapping components, options and an optional logger in
 * DefaultRequestService.
 */
package unnamed

import coil3.e
import coil3.util.Logger

object ComponentFactory {

    @JvmStatic
    fun create(components: e, options: Options, logger: Logger?): RequestService = DefaultRequestService(components, options, logger)
}
