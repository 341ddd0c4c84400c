package unnamed

/**
 * One wake-up of the voice assistant, from the talk button to the matched command, as the
 * service fills it in and AiVoiceLogger writes it out as a CSV row (under its own column names).
 */
class VoiceRecord(
    val id: String,
    val wakeTime: Long,
    val scene: String,
    val wakeGreetingEnabled: Boolean,
    val configSnapshot: String
) {
    var greetingStartTime: Long = 0
    var greetingDoneTime: Long = 0
    var asrStartTime: Long = 0
    var firstResultTime: Long = 0
    var resultTime: Long = 0
    var recognizedText: String = ""
    var commandTime: Long = 0
    var commandName: String = ""
    var errorCode: Int? = null
    var retryCount: Int = 0

    val sessionId: String get() = id
    val talkTimeMillis: Long get() = wakeTime
    val isPlayed: Boolean get() = wakeGreetingEnabled
    val playStartMillis: Long get() = greetingStartTime
    val playEndMillis: Long get() = greetingDoneTime
    val listenStartMillis: Long get() = asrStartTime
    val listenEndMillis: Long get() = firstResultTime
    val listenDurationMs: Long
        get() = if (asrStartTime > 0 && firstResultTime >= asrStartTime) firstResultTime - asrStartTime else 0
    val recognizeTimeMillis: Long get() = resultTime
    val matchedCommand: String get() = commandName
    val matchTimeMillis: Long get() = commandTime
    val source: String get() = scene
    val settings: String get() = configSnapshot
}
