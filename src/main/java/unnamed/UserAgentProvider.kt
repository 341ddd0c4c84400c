package unnamed

import javax.inject.Inject

/**
 * Provider for user agent data
 *
 * @property appInfo The [AppInfo] instance
 */
internal class UserAgentProvider @Inject constructor(
    private val appInfo: AppInfo
) {
    /**
     * Example: version 1.2.0 on OS 13 gives "Zendesk-SDK/1.2.0 Android/13 Variant/Zendesk".
     */
    internal fun getUserAgent() =
        "Zendesk-SDK/${appInfo.getVersionName()} " +
            "Android/${appInfo.getOsVersion()} " +
            "Variant/Zendesk"
}
