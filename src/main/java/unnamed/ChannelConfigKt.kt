/*
 * Builds the SDK component config from a channel key that is stored base64-encoded inside the
 * configuration. parseChannelKey decodes the base64, reads the bytes as UTF-8 and parses the JSON,
 * while createConfig turns a null result into InvalidChannelKey.
 */
package unnamed

import android.os.Build
import okio.ByteString.Companion.decodeBase64
import zendesk.android.internal.ZendeskError

@Throws(ZendeskError.InvalidChannelKey::class)
internal fun createConfig(configuration:zendesk.android.a):ZendeskComponentConfig {
    // The Json instance ignores unknown keys, so extra fields in the key do not cause a failure.
    val channelKey =
        parseChannelKey(configuration, Json { ignoreUnknownKeys = true }) ?: throw ZendeskError.InvalidChannelKey
    val baseStorageUrl = ChannelKeys.baseStorageUrl(channelKey)

    return ZendeskComponentConfig(
        configuration,
        baseStorageUrl,
        "3.13.0",
        Build.VERSION.RELEASE ?: ""
    )
}

internal fun parseChannelKey(
    configuration: zendesk.android.a,
    json: Json
): ChannelKey? {
    // Every failure becomes null, including the InvalidChannelKey thrown here for bad base64.
    return try {
        val base64String = configuration.a().decodeBase64()?.utf8()
            ?: throw ZendeskError.InvalidChannelKey
        json.decodeFromString<ChannelKey>(base64String)
    } catch (ex: Throwable) {
        null
    }
}
