package unnamed

/**
 * All fields are read-only; make a changed state with copy().
 */
data class AsrModelUiState(
    val installed: Boolean,
    val downloading: Boolean,
    val version: String,
    val downloadProgress: Int,
    val progressIndeterminate: Boolean,
)
