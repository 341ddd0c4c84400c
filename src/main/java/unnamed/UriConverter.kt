/*
 * Resolves a Uri to a ResolvedUri through UriResolver.resolve, and requestContext is not used.
 */
package unnamed

import android.net.Uri

class UriConverter : Converter<Uri, ResolvedUri> {

    override fun convert(
        item: Uri,
        requestContext: RequestContext
    ): ResolvedUri {
        return UriResolver.resolve(item)
    }

}
