/*
 * Gives a flag whose answer is fixed when it is constructed.
 */
package unnamed

class FixedBooleanFlag(val value: Boolean) : BooleanFlag {

  override fun isEnabled(): Boolean {
    return value
  }

  /**
   * The state is ignored, so the result is the same value.
   */
  override fun isEnabledFor(state: VoiceState) = value
}
