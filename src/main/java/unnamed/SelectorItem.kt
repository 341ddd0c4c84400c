package unnamed

/** A row of the Pika settings list: its kind (4 shows the country label) and whether it shows a red dot. */
interface SelectorItem {
    fun itemType(): Int

    fun hasRedDot(): Boolean
}
