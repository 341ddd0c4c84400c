package unnamed

/** Display settings of an article attachment list (Options, DefaultSettings). */
class Settings {
    companion object {
        @JvmField
        val DEFAULT = Settings()
    }
}
