package unnamed

/** The voice assistant's log (AiVoiceLogger2), under the name the voice and Pika commands use. */
typealias PikaLiteLogger = AiVoiceLogger2

/** The logger itself, for callers that reach it as PikaLiteLogger.instance. */
val AiVoiceLogger2.instance: AiVoiceLogger2
    get() = this
