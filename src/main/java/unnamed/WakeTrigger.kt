package unnamed

/**
 * What wakes the voice assistant (the helmet's flash button): started with the wake words it
 * listens for, it tells the listener each time it fires.
 */
interface WakeTrigger {
    fun start(command: List<String>)
    fun stop()
    fun setListener(listener: MessageListener?)
}

/** The voice assistant service's name for its wake trigger. */
typealias WakeMonitor = WakeTrigger
