package unnamed

/**
 * Progress of an ASR model download.
 *
 * @param percent the completed percentage of the download.
 * @param indeterminate whether the progress is indeterminate.
 */
data class AsrModelDownloadProgress(
    val percent: Int,
    val indeterminate: Boolean
)

/** AsrModelManager's name for the progress it reports. */
typealias DownloadProgress = AsrModelDownloadProgress
