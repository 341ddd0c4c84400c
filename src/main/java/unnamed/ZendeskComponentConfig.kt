/*
 * Immutable configuration pairing a channel key with a base URL and version strings.
 */
package unnamed

data class ZendeskComponentConfig(
    val channelKey: zendesk.android.a,
    val baseUrl: String,
    val versionName: String,
    val osVersion: String
)
