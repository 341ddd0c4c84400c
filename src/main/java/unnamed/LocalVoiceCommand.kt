package unnamed

/** A voice command the app answers itself with a query (nothing is sent to a device). */
interface LocalVoiceCommand {
    /** The spoken answer, or null when there is nothing to say. */
    fun query(useEnglish: Boolean): String?
}
