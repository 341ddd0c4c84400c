/*
 * Holds the click handlers and settings for an action button as an immutable rendering, built
 * through the nested Builder. Each Builder setter and updateSettings returns the builder, so calls
 * can be chained. build hands the builder to the rendering's constructor, which copies each value
 * into a val. toBuilder goes the other way: it seeds a new Builder from an existing rendering, so
 * one value can change while the rest carry over. Handlers left unset fall back to defaults: the
 * two main ones log through Logger, and the secondary one does nothing.
 */
package unnamed

import zendesk.core.ui.android.internal.model.MessageActionSize
import zendesk.logger.Logger

class ActionButtonRendering(builder: Builder = Builder()) {

  val onActionButtonClicked: BiFunction<String, String, Unit> = builder.onActionButtonClicked
  val onSecondaryActionButtonClicked: BiFunction<String, String, Unit> =
    builder.onSecondaryActionButtonClicked
  val onWebViewActionButtonClicked: (String, MessageActionSize, String) -> Unit =
    builder.onWebViewActionButtonClicked
  val settings: ActionButtonSettings = builder.settings

  fun toBuilder() = Builder(this)

  companion object {}

  class Builder {
    /**
     * Invoked when an action button is clicked. By default it only logs that no handler is set.
     */
    var onActionButtonClicked: BiFunction<String, String, Unit> =
      BiFunction { _, _ ->
        Logger.i("ActionButtonRendering", "ActionButtonRendering#onActionButtonClicked == null")
      }
      private set

    /**
     * Invoked when an action button that opens a web view is clicked. By default it only logs
     * that no handler is set.
     */
    var onWebViewActionButtonClicked: (String, MessageActionSize, String) -> Unit =
      { _, _, _ ->
        Logger.i("ActionButtonRendering", "ActionButtonRendering#onWebViewActionButtonClicked == null")
      }
      private set

    /**
     * Secondary click handler; does nothing by default.
     */
    var onSecondaryActionButtonClicked: BiFunction<String, String, Unit> =
      BiFunction { _, _ -> }
      private set

    var settings: ActionButtonSettings = ActionButtonSettings()

    constructor()

    /**
     * Calls this() first so the defaults are set, then overwrites all four values with those of
     * rendering; building again without changes gives the same handlers and settings.
     */
    constructor(rendering: ActionButtonRendering) : this() {
      this.onActionButtonClicked = rendering.onActionButtonClicked
      this.onSecondaryActionButtonClicked = rendering.onSecondaryActionButtonClicked
      this.onWebViewActionButtonClicked = rendering.onWebViewActionButtonClicked
      this.settings = rendering.settings
    }

    fun build(): ActionButtonRendering {
      return ActionButtonRendering(this)
    }

    fun setOnActionButtonClicked(value: BiFunction<String, String, Unit>): Builder {
      onActionButtonClicked = value
      return this
    }

    fun setOnSecondaryActionButtonClicked(value: BiFunction<String, String, Unit>): Builder {
      onSecondaryActionButtonClicked = value
      return this
    }

    fun setOnWebViewActionButtonClicked(value: (String, MessageActionSize, String) -> Unit): Builder {
      onWebViewActionButtonClicked = value
      return this
    }

    /**
     * function runs with the current settings as receiver, and whatever it returns replaces
     * settings.
     */
    fun updateSettings(function: ActionButtonSettings.() -> ActionButtonSettings): Builder {
      settings = function(settings)
      return this
    }
  }
}
