package unnamed

class SessionSettings(builder: Builder){
    val config: OtaConfig = builder.config

    constructor() : this(Builder())

    /**
     * Maps this immutable settings to [Builder] to make modifications
     */
    fun toBuilder() = Builder(this)

    /**
     * Builder for [SessionSettings]
     */
    class Builder{
        /**
         * The current config of this builder
         */
        var config = OtaConfig()
            // Only update and the copy constructor can set config, so build snapshots whatever the
            // last block returned.
            private set

        constructor()

        constructor(settings: SessionSettings){
            // The config reference is shared with the source settings. Changes go through update,
            // which replaces config instead of mutating it.
            config = settings.config
        }

        /**
         * Builds the current settings into an immutable [SessionSettings]
         * @return the built [SessionSettings]
         */
        fun build() = SessionSettings(this)

        /**
         * Updates the current [OtaConfig] with the given [block]
         * @return this builder
         */
        fun update(block: OtaConfig.() -> OtaConfig) = apply { config = block(config) }
    }
}
