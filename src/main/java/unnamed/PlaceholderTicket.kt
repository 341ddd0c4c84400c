/*
 * A RequestBase whose title, subtitle and action getters throw NullPointerException on every call.
 */
package unnamed

internal class PlaceholderTicket : RequestBase() {
    fun getTitle(): String {
        throw NullPointerException()
    }

    fun getSubtitle(): String {
        throw NullPointerException()
    }

    fun getAction(): KeyValue {
        throw NullPointerException()
    }

}
