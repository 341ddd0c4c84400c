/*
 * Produces a FetchResult by suspending, and its nested Factory builds a Producer for given data or
 * returns null.
 */
package unnamed

import coil3.e

interface Producer {

    suspend fun produce(): FetchResult

    fun interface Factory<T : Any> {

        fun create(data: T, requestContext: RequestContext, components: e): Producer?
    }
}
