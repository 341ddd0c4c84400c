package unnamed

/**
 * One entry of the Pika settings page: its kind (the constants below), its text, and whether a
 * newer firmware is waiting (the upgrade row's red dot).
 */
class SettingItem(val type: Int, text: String) : SelectorItemText(text), SelectorItem {
    private var hasNewVersion = false

    fun setHasNewVersion(hasNewVersion: Boolean) {
        this.hasNewVersion = hasNewVersion
    }

    override fun itemType(): Int = type

    override fun hasRedDot(): Boolean = hasNewVersion

    companion object {
        const val UPGRADE = 0
        const val DIAGNOSTICS = 1
        const val CHANGE_PASSWORD = 2
        const val FACTORY_RESET = 3
        const val COUNTRY = 4
        const val DELETE_PASSWORD = 5
        const val FAULT_DETECTION = 6
        const val DEVICE_INFO = 7
        const val HELP_FEEDBACK = 8
    }
}
