/*
 * A Connection that always reports being online and does nothing on shutdown.
 */
package unnamed

public class AlwaysOnlineConnection : Connection {
    override val isOnline: Boolean
        get() = true

    override fun shutdown() {}
}
