/*
 * Holds settings for a source WorkNode; numeric fields default to -1, lastSeen defaults to null,
 * and items starts empty.
 */
package unnamed

class WorkItem(
    val source: WorkNode,
    val enabled: Boolean = false,
    val tag: String = "",
    val retries: Long = -1L,
    val maxTime: Long = -1L,
    val minTime: Long = -1L,
    val limit: Int = -1,
    val lastSeen: Long? = null,
    val timestamp: Long = -1L
) {
    val items: MutableList<WorkNode> = mutableListOf()
}
