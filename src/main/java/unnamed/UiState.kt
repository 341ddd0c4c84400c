/*
 * Either the single shared Idle state or Ready carrying a Serializer payload.
 */
package unnamed

sealed class UiState {
    object Idle : UiState()
    class Ready(val payload: Serializer) : UiState()
}
