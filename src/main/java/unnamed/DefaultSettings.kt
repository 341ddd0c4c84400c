/*
 * Exposes Settings.DEFAULT through a static getter for Java callers.
 */
package unnamed

object DefaultSettings {
    @JvmStatic
    val default: Settings
        get() = Settings.DEFAULT
}
