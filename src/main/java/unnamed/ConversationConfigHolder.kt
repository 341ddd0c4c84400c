/*
 * Wraps a MessageReceiptState in an immutable holder; the Builder carries a copy of it for
 * functional updates.
 */
package unnamed

internal class ConversationConfigHolder internal constructor(builder: Builder) {
    val config: MessageReceiptState = builder.config

    constructor() : this(Builder())

    fun toBuilder(): Builder = Builder(this)

    class Builder() {
        internal var config: MessageReceiptState = MessageReceiptState()

        // Starts from the holder's current config, so toBuilder then update then build yields a
        // changed holder while the original keeps its value.
        internal constructor(configHolder: ConversationConfigHolder) : this() {
            config = configHolder.config
        }

        fun build(): ConversationConfigHolder =
            ConversationConfigHolder(this)

        // Replaces config with the function's result and returns this builder for chaining.
        internal fun update(function: (MessageReceiptState) -> MessageReceiptState): Builder {
            config = function(config)
            return this
        }

    }
}
