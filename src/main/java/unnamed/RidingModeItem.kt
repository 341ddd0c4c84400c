package unnamed

/**
 * A riding mode the list offers: the mode value sent to the device, and whether the country's
 * rules forbid it (cruise where cruising is not allowed) or it needs the brakes activated first.
 */
class RidingModeItem(
    val mode: Int,
    text: String,
    val isRegionLimited: Boolean = false,
    val isBrakeRequired: Boolean = false
) : SelectorItemText(text), StatusTextItem {
    override fun isDisabled(): Boolean = isBrakeRequired

    override fun isUnsupported(): Boolean = isRegionLimited
}
