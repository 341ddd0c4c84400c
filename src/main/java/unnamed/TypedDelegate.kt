/*
 * Adapter delegate for a list in which subclasses decide per position whether they handle an item
 * and then bind it with typed arguments.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

abstract class TypedDelegate<in I : T, T, VH : RecyclerView.ViewHolder> : AdapterDelegate<List<T>>() {

    override fun isForViewType(items: List<T>, position: Int) =
        matches(items[position], items, position)

    abstract fun matches(item: T, items: List<T>, position: Int): Boolean

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(
        items: List<T>,
        position: Int,
        holder: RecyclerView.ViewHolder,
        payloads: List<Any>
    ) {
        // These casts are unchecked, so matches must accept only items that really are I, and the
        // holder must be a VH.
        bind(items[position] as I, holder as VH, payloads)
    }

    abstract fun bind(
        item: I,
        holder: VH,
        payloads: List<Any>
    )
}
