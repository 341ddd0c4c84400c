/*
 * Data holder for an item model plus two optional colors, both defaulting to null.
 */
package unnamed

data class ItemState(
    val item: ItemModel<*> = ItemModel(),

    val titleColor: Int? = null,
    val pressedColor: Int? = null,

    )
