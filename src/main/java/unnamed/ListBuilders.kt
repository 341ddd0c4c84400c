/*
 * Runs a builder block on a new ListBuilder and returns its items, either typed or untyped.
 */
package unnamed

internal object ListBuilders {
    fun buildTypedList(fillBuilder: ListBuilder.() -> Unit): List<ListItem> =
        ListBuilder(fillBuilder).toList()

    fun buildRawList(fillBuilder: ListBuilder.() -> Unit): List<*> =
        buildTypedList(fillBuilder)
}
