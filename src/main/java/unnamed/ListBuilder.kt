/*
 * Collects ConversationEvent items by running the builder block once in init; addIfNotNull skips a
 * null item without calling mapper, and toList returns a copy.
 */
package unnamed

internal class ListBuilder(block: ListBuilder.() -> Unit) {
    private val items: MutableList<ConversationEvent> = mutableListOf()

    init {
        block()
    }

    fun add(item: () -> ConversationEvent) {
        items.add(item())
    }

    fun <T : Any> addIfNotNull(
        item: T?,
        mapper: (T) -> ConversationEvent,
    ) {
        item ?: return
        items.add(mapper(item))
    }

    fun toList(): List<ConversationEvent> = items.toList()
}
