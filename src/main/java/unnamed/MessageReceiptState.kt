/*
 * Pairs an immutable receipt display state with a fluent Builder for deriving changed copies.
 * toBuilder seeds a Builder with the current state. Each setter replaces the builder's state with
 * a copy that differs in one field and returns the same builder for chaining. build returns
 * whatever copy is current at that moment.
 */
package unnamed

import zendesk.ui.android.conversation.receipt.MessageReceiptPosition

/**
 * State of a message receipt: its label, position, icon visibility, colours and animation.
 */
data class MessageReceiptState(
    val label: String = "",
    val messageReceiptPosition: MessageReceiptPosition = MessageReceiptPosition.NONE,
    val showIcon: Boolean = true,
    val labelColor: Int? = null,
    val iconColor: Int? = null,
    val shouldAnimateReceipt: Boolean = false
) {

    fun toBuilder(): Builder = Builder(this)

    /**
     * With no argument, the builder starts from the all-default state. The state passed in is
     * never changed, because every setter works through copy.
     */
    class Builder(private var state: MessageReceiptState = MessageReceiptState()) {
        // Each build call returns the current copy. Calling more setters afterwards produces new
        // objects, so earlier build results stay unchanged.
        fun build(): MessageReceiptState = state

        fun setLabel(value: String): Builder {
            state = state.copy(label = value)
            return this
        }

        fun setShowIcon(value: Boolean): Builder {
            state = state.copy(showIcon = value)
            return this
        }

        // Setters take a non-null Int, so a colour set through the builder cannot be reset to null
        // here; only the defaults give null.
        fun setIconColor(value: Int): Builder {
            state = state.copy(iconColor = value)
            return this
        }

        fun setLabelColor(value: Int): Builder {
            state = state.copy(labelColor = value)
            return this
        }

        fun setShouldAnimateReceipt(value: Boolean): Builder {
            state = state.copy(shouldAnimateReceipt = value)
            return this
        }

        fun setMessageReceiptPosition(value: MessageReceiptPosition): Builder {
            state = state.copy(messageReceiptPosition = value)
            return this
        }
    }
}
