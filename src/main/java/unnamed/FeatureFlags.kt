package unnamed

import java.util.Locale

/** App-wide switches read by the Pika voice alerts and the voice assistant. */
object FeatureFlags {
    /** Voice alerts in English unless the app runs in Chinese. */
    @JvmField
    var USE_ENGLISH: Boolean = Locale.getDefault().language != "zh"

    @JvmField
    var isVoiceAssistantEnabled: Boolean = true
}
