/*
 * A single callback through which string messages are delivered to implementers.
 */
package unnamed

interface MessageListener {
    fun onMessage(message: String)
}
