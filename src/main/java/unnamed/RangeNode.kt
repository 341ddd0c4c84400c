/*
 * Describes a matched span by its type, text and range, and links to a next node.
 */
package unnamed

internal interface RangeNode {
    val type: MatchGroups
    val value: String
    val range: Range

    fun next(): RangeNode
}
