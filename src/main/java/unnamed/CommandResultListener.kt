package unnamed

/** How a device command of the voice assistant ended, each with the text to speak. */
interface CommandResultListener {
    fun onSuccess(speak: String)
    fun onNoDevice(speak: String)
    fun onFailure(speak: String)
}
