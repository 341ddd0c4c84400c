/*
 * Lifecycle contract for a service that reports to a VoiceCommandListener.
 */
package unnamed

interface ServiceController {
    fun init()
    fun start()
    fun stop()
    fun destroy()
    fun cancel()
    fun setListener(listener: VoiceCommandListener)
}
