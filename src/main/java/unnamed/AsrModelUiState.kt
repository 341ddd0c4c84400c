/*
 * Immutable state for showing a model's install status, version and download progress.
 */
package unnamed

data class AsrModelUiState(
    val isInstalled: Boolean,
    val isDownloading: Boolean,
    val version: String,
    val downloadProgress: Int,
    val isProgressIndeterminate: Boolean,
)
