/*
 * Immutable pair of nullable strings, built only through Builder. Builder has a setter only for
 * first, so second is always null in any built instance.
 */
package unnamed

internal class KeyValue private constructor(val first: String?, val second: String?) {
    class Builder {
        private var first: String? = null
        private var second: String? = null

        fun setFirst(first: String) = apply {
            this.first = first
        }

        fun build() = KeyValue(
            first = first,
            second = second,
        )
    }

    companion object {
        fun newBuilder() = Builder()
    }
}
