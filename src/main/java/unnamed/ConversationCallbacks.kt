/*
 * Holds the click handlers for a conversation view (URL, postback, reply and message action)
 * together with an ImageCellState config. They are assembled through the nested Builder, which
 * starts every handler as a no-op except the URL handler, which starts null. The outer class
 * copies each value from the builder once at construction, and toBuilder copies them back. An
 * instance is therefore changed by building a new one, leaving the original's fields untouched.
 */
package unnamed

import zendesk.core.ui.android.internal.model.MessageActionSize

/**
 * All fields are read-only vals filled from the builder's getters, so the Builder is the only way
 * to set them.
 */
class ConversationCallbacks(builder: Builder) {
    /**
     * Unlike the other handlers this one is nullable, so callers must check it before invoking.
     */
    val onUrlClicked: ((url: String) -> Unit)? = builder.getOnUrlClicked()
    val onPostbackClicked: (messageId: String, value: String) -> Unit = builder.getOnPostbackClicked()
    val onReplyClicked: (replyBody: String, messageId: String) -> Unit = builder.getOnReplyClicked()
    val onMessageActionClicked: (messageId: String, messageActionSize: MessageActionSize, messageActionId: String) -> Unit =
        builder.getOnMessageActionClicked()
    val config: ImageCellState = builder.getConfig()

    // 次构造函数，用于提供默认值
    constructor() : this(Builder())

    // 将 ConversationCallbacks 对象转换回 Builder
    fun toBuilder(): Builder {
        // The same lambda and config references are handed over; nothing is duplicated.
        return Builder(this)
    }

    // Builder 类定义为类的成员
    class Builder {
        /**
         * The defaults ignore their arguments, so callers can invoke them without null checks.
         */
        private var onPostbackClicked: (messageId: String, value: String) -> Unit = { _, _ -> }
        private var onReplyClicked: (replyBody: String, messageId: String) -> Unit = { _, _ -> }
        private var onMessageActionClicked: (messageId: String, messageActionSize: MessageActionSize, messageActionId: String) -> Unit =
            { _, _, _ -> }
        private var onUrlClicked: ((url: String) -> Unit)? = null
        private var config: ImageCellState = ImageCellState()

        constructor()

        // 用于将 ConversationCallbacks 转换回 Builder 的构造函数
        constructor(callbacks: ConversationCallbacks) {
            onUrlClicked = callbacks.onUrlClicked
            onPostbackClicked = callbacks.onPostbackClicked
            onReplyClicked = callbacks.onReplyClicked
            onMessageActionClicked = callbacks.onMessageActionClicked
            config = callbacks.config
        }

        fun getOnPostbackClicked(): (String, String) -> Unit {
            return this.onPostbackClicked
        }

        fun getOnUrlClicked(): ((String) -> Unit)? {
            return this.onUrlClicked
        }

        fun getOnReplyClicked(): (String, String) -> Unit {
            return this.onReplyClicked
        }

        fun getConfig(): ImageCellState {
            return this.config
        }

        fun getOnMessageActionClicked(): (String, MessageActionSize, String) -> Unit {
            return this.onMessageActionClicked
        }

        // 构建方法，返回 ConversationCallbacks 实例
        fun build(): ConversationCallbacks {
            // Each call snapshots the current values into a new instance; later setter calls do
            // not affect instances already built.
            return ConversationCallbacks(this)
        }

        // setOnPostbackClicked 方法
        fun setOnPostbackClicked(onPostbackClicked: (String, String) -> Unit): Builder {
            // The setters return this builder so calls chain, e.g. Builder().setOnReplyClicked {
            // _, _ -> }.build().
            this.onPostbackClicked = onPostbackClicked
            return this
        }

        // setOnUrlClicked 方法
        fun setOnUrlClicked(onUrlClicked: ((String) -> Unit)?): Builder {
            // Passing null clears a previously set URL handler.
            this.onUrlClicked = onUrlClicked
            return this
        }

        // setOnReplyClicked 方法
        fun setOnReplyClicked(onReplyClicked: (String, String) -> Unit): Builder {
            this.onReplyClicked = onReplyClicked
            return this
        }

        // setOnMessageActionClicked 方法
        fun setOnMessageActionClicked(onMessageActionClicked: (String, MessageActionSize, String) -> Unit): Builder {
            this.onMessageActionClicked = onMessageActionClicked
            return this
        }

        // configure 方法，用于配置 ImageCellState
        fun configure(function: (ImageCellState) -> ImageCellState): Builder {
            // The function receives the current config and its result replaces it, so two
            // configure calls compose, the second seeing the first's output.
            this.config = function(config)
            return this
        }
    }
}
