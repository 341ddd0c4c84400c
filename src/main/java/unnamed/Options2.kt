package unnamed

/**
 * An option set whose values are read-only and always come from a Builder, including in the
 * no-argument constructor. toBuilder copies the current block and config into a new Builder, so a
 * changed copy can be built without touching this instance.
 */
class Options2(builder: Builder) {
    val block: ((FeedbackBannerOption) -> Unit)? = builder.block

    val config: OptionsConfig = builder.config

    constructor() : this(Builder())

    fun toBuilder() = Builder(this)

    class Builder {
        internal var block: ((FeedbackBannerOption) -> Unit)? =  null

        internal var config = OptionsConfig()

        constructor()

        constructor(options: Options2) {
            this.block = options.block
            this.config = options.config
        }

        fun setBlock(block: ((FeedbackBannerOption) -> Unit)?) = apply {
            this.block = block
        }

        fun updateConfig(block: (OptionsConfig) -> OptionsConfig) = apply {
            // run passes the current config to block, and whatever block returns becomes the new
            // config.
            this.config = this.config.run(block)
        }

        fun build() = Options2(this)
    }
}
