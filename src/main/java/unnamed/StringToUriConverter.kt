/*
 * Turns a string into an Android Uri and ignores the given options.
 */
package unnamed

import android.net.Uri

internal class StringToUriConverter : TypeConverter<String, Uri> {

    override fun convert(
        value: String,
        options: Options,
    ): Uri {
        return Uri.parse(value)
    }
}
