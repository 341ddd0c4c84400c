package unnamed

/** The voice assistant's log (AiVoiceRuntimeLogger), under the name the voice and Pika commands use. */
typealias PikaLiteLogger = AiVoiceRuntimeLogger

/** The logger itself, for callers that reach it as PikaLiteLogger.instance. */
val AiVoiceRuntimeLogger.instance: AiVoiceRuntimeLogger
    get() = this
