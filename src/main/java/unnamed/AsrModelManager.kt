/*
 * Downloads and stores speech recognition model files for each language, and reports their
 * progress. ensureModelAsync returns at once when isModelReady passes. Otherwise it registers the
 * caller's callbacks under lock, and the first caller for a language queues runDownload on a
 * single worker thread. downloadModel fetches each missing file, trying its mirror URLs in order
 * through downloadFile, which writes to a temp file and then renames it. Progress flows through
 * updateProgress into states and is posted to the main thread, and runDownload finally clears the
 * language's callbacks and posts the result. Files live under
 * filesDir/ai_voice_models/{key}/{version}, and other version folders are deleted after a complete
 * download.
 */
package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.melvivan.module.voice.model.AsrModelLanguage
import com.melvivan.module.voice.model.AsrModelType
import java.io.File
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import okhttp3.OkHttpClient
import okhttp3.Request

class AsrModelManager private constructor(context: Context) {
    private val appContext = context.applicationContext
    /**
     * With one worker thread, downloads for different languages run one after another, never in
     * parallel.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * Progress and result callbacks are posted here, so listeners run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val httpClient = OkHttpClient.Builder().build()

    /**
     * Guards the compound updates across downloading, states and both callback maps. Registration
     * in ensureModelAsync and snapshot-and-clear in runDownload are atomic with respect to each
     * other, so a new callback either lands in the current batch or starts a new download.
     */
    private val lock = Any()
    /**
     * Holds languages with a queued or running download. While a language is present, new callers
     * join the existing download instead of starting another.
     */
    private val downloading = ConcurrentHashMap.newKeySet<AsrModelLanguage>()
    /**
     * Holds the last progress per language, read by getModelStatus. It is set to 100 on success
     * and removed on failure or deleteModel.
     */
    private val states = ConcurrentHashMap<AsrModelLanguage, DownloadProgress>()
    /**
     * Holds the result callbacks waiting for each language. Each is invoked once with the batch's
     * shared result, and then the list is removed.
     */
    private val startCallbacks = ConcurrentHashMap<AsrModelLanguage, MutableList<(Result<Unit>) -> Unit>>()
    private val progressCallbacks = ConcurrentHashMap<AsrModelLanguage, MutableList<(DownloadProgress) -> Unit>>()

    /**
     * Fixed per-language configuration. version names the storage folder, and each file lists
     * mirror URLs that are tried in order.
     */
    private val modelConfigs: Map<AsrModelLanguage, ModelInfo> = mapOf(
        AsrModelLanguage.ZH to ModelInfo(
            language = AsrModelLanguage.ZH,
            name = "中文",
            languageCode = "Chinese",
            version = "2023-09-14",
            modelType = AsrModelType.PARAFORMER,
            files = listOf(
                ModelFile(
                    name = "model.int8.onnx",
                    urls = listOf("https://short.example/20dQrF", "https://short.example/oUHRNp")
                ),
                ModelFile(
                    name = "tokens.txt",
                    urls = listOf("https://short.example/TkpSTt", "https://short.example/34H6eT")
                )
            )
        ),
        AsrModelLanguage.EN to ModelInfo(
            language = AsrModelLanguage.EN,
            name = "英文",
            languageCode = "English",
            version = "2023-05-04",
            modelType = AsrModelType.TRANSDUCER,
            files = listOf(
                ModelFile(
                    name = "encoder-epoch-30-avg-4.int8.onnx",
                    urls = listOf("https://short.example/vTWEfw", "https://short.example/cGzoLi")
                ),
                ModelFile(
                    name = "decoder-epoch-30-avg-4.onnx",
                    urls = listOf("https://short.example/bqchjD", "https://short.example/R6Hqh4")
                ),
                ModelFile(
                    name = "joiner-epoch-30-avg-4.onnx",
                    urls = listOf("https://short.example/xWTvMH", "https://short.example/TkRyja")
                ),
                ModelFile(
                    name = "tokens.txt",
                    urls = listOf("https://short.example/4DNopT", "https://short.example/VPkMu3")
                )
            )
        )
    )

    /**
     * getValue throws NoSuchElementException for a language that has no entry in modelConfigs.
     */
    fun getModelConfig(language: AsrModelLanguage): ModelInfo = modelConfigs.getValue(language)

    fun getModelDir(language: AsrModelLanguage): File {
        val config = getModelConfig(language)
        // For EN this gives filesDir/ai_voice_models/{key}/2023-05-04, so each version gets its
        // own folder.
        return File(File(File(appContext.filesDir, "ai_voice_models"), language.key), config.version)
    }

    fun getModelFile(language: AsrModelLanguage, fileName: String): File {
        return File(getModelDir(language), fileName)
    }

    /**
     * Builds the status from separate reads, so installed, downloading and progress can reflect
     * slightly different moments. Without a stored state, progress reads 0 and determinate.
     */
    fun getModelStatus(language: AsrModelLanguage): AsrModelUiState {
        val config = getModelConfig(language)
        return AsrModelUiState(
            isInstalled = isModelReady(language),
            isDownloading = isDownloading(language),
            version = config.version,
            downloadProgress = states[language]?.percent ?: 0,
            isProgressIndeterminate = states[language]?.indeterminate ?: false
        )
    }

    fun isDownloading(language: AsrModelLanguage): Boolean = downloading.contains(language)

    fun isModelReady(language: AsrModelLanguage): Boolean {
        val config = getModelConfig(language)
        val dir = getModelDir(language)
        if (!dir.exists() || !dir.isDirectory) {
            return false
        }
        // A config without files counts as ready as soon as its folder exists.
        if (config.files.isEmpty()) {
            return true
        }
        return config.files.all { file ->
            val target = File(dir, file.name)
            // Only a non-empty regular file is required; its size is not compared with any
            // expected value.
            target.exists() && target.isFile && target.length() > 0L
        }
    }

    fun ensureModelAsync(
        language: AsrModelLanguage,
        onProgress: ((DownloadProgress) -> Unit)? = null,
        onResult: (Result<Unit>) -> Unit
    ) {
        // When the model is already ready, onResult runs synchronously on the caller's thread, not
        // posted to the main thread like download results.
        if (isModelReady(language)) {
            onResult(Result.success(Unit))
            return
        }

        synchronized(lock) {
            startCallbacks.getOrPut(language) { mutableListOf() }.add(onResult)
            if (onProgress != null) {
                progressCallbacks.getOrPut(language) { mutableListOf() }.add(onProgress)
            }
            // A download is already queued or running, so the callbacks just added will receive
            // its outcome.
            if (downloading.contains(language)) {
                return
            }
            downloading.add(language)
            // Resets progress to 0 so that getModelStatus does not show a stale value from an
            // earlier run.
            states[language] = DownloadProgress(percent = 0, indeterminate = false)
        }

        executor.execute {
            runDownload(language)
        }
    }

    private fun runDownload(language: AsrModelLanguage) {
        // Any throwable from downloadModel, including the IOException raised when every mirror
        // fails, becomes a failed Result instead of escaping on the worker thread.
        val result = runCatching { downloadModel(language) }

        val startCallbacksSnapshot: List<(Result<Unit>) -> Unit>
        val progressCallbacksSnapshot: List<(DownloadProgress) -> Unit>
        // Taking the snapshots and clearing downloading in one locked step means a later
        // ensureModelAsync starts a fresh download rather than waiting on a batch that has already
        // finished.
        synchronized(lock) {
            startCallbacksSnapshot = startCallbacks.remove(language).orEmpty()
            progressCallbacksSnapshot = progressCallbacks.remove(language).orEmpty()
            downloading.remove(language)
            if (result.isSuccess) {
                states[language] = DownloadProgress(percent = 100, indeterminate = false)
            } else {
                // On failure the state is dropped, so getModelStatus reads progress 0.
                states.remove(language)
            }
        }

        // Callbacks run on the main thread
        mainHandler.post {
            notifyResults(result, progressCallbacksSnapshot, startCallbacksSnapshot)
        }
    }

    private fun downloadModel(language: AsrModelLanguage) {
        val config = getModelConfig(language)
        val targetDir = getModelDir(language)
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            LogUtil.error("Failed to create model directory: ", targetDir.absolutePath)
            throw IOException("Failed to create model directory: ${targetDir.absolutePath}")
        }

        // Only missing or empty files are fetched, so a retry after a partial failure skips the
        // files already completed.
        val pending = config.files.filter { file ->
            val target = File(targetDir, file.name)
            !(target.exists() && target.length() > 0L)
        }

        if (pending.isEmpty()) {
            updateProgress(language, DownloadProgress(percent = 100, indeterminate = false))
            deleteOtherVersions(language, config.version)
            return
        }

        val totalCount = pending.size

        pending.forEachIndexed { index, file ->
            val target = File(targetDir, file.name)
            var lastError: Throwable? = null
            var downloaded = false

            // Each file has mirror URLs; the first that succeeds wins
            for (url in file.urls) {
                try {
                    downloadFile(url, target) { bytesRead, totalBytes ->
                        reportDownloadProgress(index, totalCount, language, bytesRead, totalBytes)
                    }
                    // For example, finishing index 1 of 4 pending files gives (2/4)*100 = 50. The
                    // floor of 1 keeps a completed file from ever reporting 0.
                    val percent = ((index + 1).toFloat() / totalCount * 100f)
                        .toInt()
                        .coerceIn(1, 100)
                    updateProgress(
                        language,
                        DownloadProgress(percent = percent, indeterminate = false)
                    )
                    downloaded = true
                    break
                } catch (error: Throwable) {
                    lastError = error
                }
            }

            // Every mirror failed. The last error becomes the cause and aborts the whole download;
            // files already fetched stay on disk for the next attempt.
            if (!downloaded) {
                throw IOException(
                    "Failed downloading ${file.name}: ${lastError?.message ?: "unknown"}",
                    lastError
                )
            }
        }

        // Older version folders are removed only after every file of the current version is
        // present.
        deleteOtherVersions(language, config.version)
        updateProgress(language, DownloadProgress(percent = 100, indeterminate = false))
    }

    private fun downloadFile(url: String, target: File, progress: (Long, Long) -> Unit) {
        val parent = target.parentFile
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            LogUtil.error("Failed to create parent directory: ", parent.absolutePath)
            return
        }

        // The body goes to a sibling temp file that replaces the target only after a full read, so
        // the target never holds a partial body. A leftover temp file from an earlier attempt is
        // removed first.
        val tmp = File(target.absolutePath + ".download")
        if (tmp.exists()) {
            tmp.delete()
        }

        val request = Request.Builder().url(url).get().build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code} for $url")
            }

            val body = response.body ?: throw IOException("Empty body for $url")
            // OkHttp returns -1 when the length is unknown. The value is passed as-is to the
            // progress callback, where any value of 0 or below switches to indeterminate progress.
            val contentLength = body.contentLength()
            body.byteStream().use { input ->
                tmp.outputStream().use { output ->
                    val buffer = ByteArray(8 * 1024)
                    var totalRead = 0L
                    while (true) {
                        // read returns -1 at the end of the stream.
                        val read = input.read(buffer)
                        if (read <= 0) {
                            break
                        }
                        output.write(buffer, 0, read)
                        totalRead += read
                        // Runs once per chunk of up to 8 KiB on the worker thread; each call can
                        // post a runnable to the main thread.
                        progress.invoke(totalRead, contentLength)
                    }
                    output.flush()
                }
            }
        }

        // An empty body counts as a failure, so downloadModel moves on to the next mirror.
        if (tmp.length() <= 0L) {
            tmp.delete()
            LogUtil.warn("Downloaded file is empty: " + url)
            throw IOException("Downloaded file is empty: $url")
        }

        if (target.exists() && !target.delete()) {
            LogUtil.error("Failed to replace existing file: ", target.absolutePath)
            return
        }

        if (!tmp.renameTo(target)) {
            tmp.delete()
            LogUtil.error("Failed to move temp file to target: ", target.absolutePath)
        }
    }

    private fun reportDownloadProgress(
        index: Int,
        totalCount: Int,
        language: AsrModelLanguage,
        bytesRead: Long,
        totalBytes: Long
    ) {
        // Unknown content length: only finished files count
        if (totalBytes <= 0L) {
            // For example, with index 1 of 4 files and an unknown length, this gives 25 and marks
            // it indeterminate; it advances only as whole files finish.
            val percent = ((index.toFloat() / totalCount) * 100f)
                .toInt()
                .coerceIn(0, 99)
            updateProgress(
                language,
                DownloadProgress(percent = percent, indeterminate = true)
            )
            return
        }
        // For example, with index 1 of 4 and half the bytes read: 0.25 + 0.5/4 = 0.375, which
        // gives 37. The cap of 99 leaves 100 to the explicit completion updates.
        val fileProgress = (bytesRead.toFloat() / totalBytes.toFloat()).coerceIn(0f, 1f)
        val overall = (index.toFloat() / totalCount) + (fileProgress / totalCount)
        val percent = (overall * 100f).toInt().coerceIn(0, 99)
        updateProgress(
            language,
            DownloadProgress(percent = percent, indeterminate = false)
        )
    }

    private fun updateProgress(language: AsrModelLanguage, progress: DownloadProgress) {
        val callbacks: List<(DownloadProgress) -> Unit>
        synchronized(lock) {
            states[language] = progress
            // The list is copied under the lock because ensureModelAsync may append to the same
            // list at the same time.
            callbacks = progressCallbacks[language]?.toList().orEmpty()
        }
        if (callbacks.isEmpty()) {
            return
        }
        mainHandler.post {
            notifyProgress(callbacks, progress)
        }
    }

    private fun notifyResults(
        result: Result<Unit>,
        progressCallbacksSnapshot: List<(DownloadProgress) -> Unit>,
        startCallbacksSnapshot: List<(Result<Unit>) -> Unit>
    ) {
        // Progress listeners get a final 100 only on success, and the result callbacks run after
        // that.
        if (result.isSuccess) {
            progressCallbacksSnapshot.forEach { callback ->
                callback.invoke(DownloadProgress(percent = 100, indeterminate = false))
            }
        }
        startCallbacksSnapshot.forEach { callback -> callback.invoke(result) }
    }

    private fun notifyProgress(callbacks: List<(DownloadProgress) -> Unit>, progress: DownloadProgress) {
        callbacks.forEach { callback -> callback.invoke(progress) }
    }

    private fun deleteOtherVersions(language: AsrModelLanguage, currentVersion: String) {
        // Deletes each subfolder whose name differs from the current version and leaves plain
        // files in place.
        val languageDir = File(File(appContext.filesDir, "ai_voice_models"), language.key)
        if (!languageDir.exists() || !languageDir.isDirectory) {
            return
        }
        languageDir.listFiles()?.forEach { dir ->
            if (dir.isDirectory && dir.name != currentVersion) {
                deleteRecursively(dir)
            }
        }
    }

    fun deleteModel(language: AsrModelLanguage): Boolean {
        synchronized(lock) {
            // Returns false without deleting anything while a download for the language is queued
            // or running.
            if (downloading.contains(language)) {
                return false
            }
        }
        states.remove(language)
        // Removes the whole language folder, including every version.
        val dir = File(File(appContext.filesDir, "ai_voice_models"), language.key)
        return deleteRecursively(dir)
    }

    /**
     * A missing target counts as deleted. The method stops at the first child that cannot be
     * deleted and returns false, leaving the remaining entries in place.
     */
    private fun deleteRecursively(target: File): Boolean {
        if (!target.exists()) {
            return true
        }
        if (target.isDirectory) {
            target.listFiles()?.forEach { child ->
                if (!deleteRecursively(child)) {
                    return false
                }
            }
        }
        return target.delete()
    }

    companion object {
        @Volatile
        private var instance: AsrModelManager? = null

        fun get(context: Context): AsrModelManager {
            return instance ?: synchronized(this) {
                instance ?: AsrModelManager(context).also { instance = it }
            }
        }
    }
}
