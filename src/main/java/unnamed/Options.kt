/*
 * Holds an optional attachment callback and settings that a mutable Builder fills in. toBuilder
 * copies both values into a new Builder, so a changed copy can be built without altering this
 * instance.
 */
package unnamed

internal class Options(builder: Builder) {
    val callback: ((ArticleAttachmentItem) -> Unit)? = builder.callback
    val settings: Settings = builder.settings

    constructor() : this(Builder())

    class Builder() {
        var callback: ((ArticleAttachmentItem) -> Unit)? = null
        var settings = Settings()

        constructor(options: Options) : this() {
            callback = options.callback
            settings = options.settings
        }

        fun setCallback(callback: ((ArticleAttachmentItem) -> Unit)?): Builder {
            this.callback = callback
            return this
        }

        // The block's return value replaces the current settings, so the block must return the
        // updated Settings.
        inline fun updateSettings(block: Settings.() -> Settings): Builder {
            settings = settings.block()
            return this
        }

        fun build(): Options {
            return Options(this)
        }
    }

    fun toBuilder(): Builder {
        return Builder(this)
    }
}
