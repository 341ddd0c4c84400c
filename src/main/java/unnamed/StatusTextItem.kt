package unnamed

/** A row that may not be chosen now: shown greyed when disabled or unsupported. */
interface StatusTextItem {
    fun isDisabled(): Boolean

    fun isUnsupported(): Boolean
}
