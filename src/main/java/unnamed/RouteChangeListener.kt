package unnamed

/** Told by AudioRouteManager when the audio route (speaker, Bluetooth SCO/A2DP headset) changes. */
interface RouteChangeListener {
    fun onRouteChanged()
}
