/*
 * Tells whether a failure is a Retrofit HttpException with status 413; any other Throwable gives
 * false.
 */
package unnamed

import retrofit2.HttpException

internal object HttpErrors {
    fun isPayloadTooLarge(throwable: Throwable): Boolean =
        (throwable as? HttpException)?.code() == 413

}
