package unnamed

/**
 * Pairing state of the Pika 2 handlebar controller as the device reports it (onPairInfo): the
 * device state (0 = nothing paired) and the left/right priority (1 on, 0 off).
 */
class ControllerState(val deviceState: Int, var priority: Int) {
    val pairedCount: Int
        get() = deviceState
}
