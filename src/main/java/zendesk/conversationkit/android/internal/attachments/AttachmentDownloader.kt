/*
 * Resolves a chat attachment to a local file, or starts downloading it. It first looks for an
 * earlier copy under a name built from the file name plus the message and attachment ids. If none
 * exists, it hands the URL to the system DownloadManager and returns an in-progress result. Each
 * download also gets a coroutine that checks its status after a fixed delay and, on failure,
 * removes it and sends an error action. Callers collect `events`, which merges these errors with
 * the receiver's download events.
 */
package zendesk.conversationkit.android.internal.attachments

import android.app.DownloadManager
import android.app.DownloadManager.Query
import android.app.DownloadManager.Request
import android.content.Context
import android.net.Uri
import android.os.Environment
import androidx.annotation.VisibleForTesting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import unnamed.AttachmentResult
import unnamed.DownloadError
import unnamed.findFile
import unnamed.getMimeType
import zendesk.conversationkit.android.internal.Action
import java.io.File

internal class AttachmentDownloader(
    private val context: Context,
    private val scope: CoroutineScope,
    receiver: AttachmentsDownloadReceiver
) {
    companion object {
        private val DELAY_MILLIS: Long = 60000
    }

    private val downloadManager: DownloadManager =
        context.getSystemService(DownloadManager::class.java)

    /**
     * With rendezvous capacity, the timeout coroutine's send suspends until a collector of
     * `events` takes the action, so errors are not buffered.
     */
    private val channel = Channel<Action>(capacity = Channel.RENDEZVOUS)

    val events: Flow<Action> = merge(
        channel.receiveAsFlow(),
        receiver.downloadEvents
    )

    fun resolveAttachment(
        url: String,
        name: String,
        authorization: String?,
        messageId: String,
        attachmentId: String
    ): AttachmentResult {
        // The lookup uses the same built name that `enqueueDownload` uses as the title and
        // destination file name, so a finished download is found on a later call.
        val attachmentName = buildFileName(name, messageId, attachmentId)
        val downloadedFile: File? = findFile(fileName = attachmentName, context = context)

        return if (downloadedFile != null) {
            AttachmentResult.DownloadFinishedResult(downloadedFile)
        } else {
            val uri = Uri.parse(url)
            val downloadId =
                enqueueDownload(
                    url = url,
                    mimeType = uri.getMimeType(),
                    title = attachmentName,
                    authorization = authorization
                )

            // The error uses the plain name rather than the built one.
            enqueueAttachmentDownload(
                downloadId = downloadId,
                fileName = name,
                messageId = messageId,
                attachmentId = attachmentId
            )
            AttachmentResult.DownloadInProcessResult
        }
    }

    @VisibleForTesting
    fun buildFileName(fileName: String, messageId: String, attachmentId: String): String {
        // Example: "report.pdf" with message "m1" and attachment "a2" gives "report_m1_a2.pdf".
        // With no dot, both substring calls return the whole name, so "readme" gives
        // "readme_m1_a2.readme".
        val extension = fileName.substringAfterLast(".").let { ".$it" }
        val attachmentIdentifier = messageId + "_" + attachmentId
        val builtName = fileName.substringBeforeLast(".") + "_" + attachmentIdentifier + extension
        // Replacing both separators keeps the name a single path segment under the destination
        // directory.
        return builtName.replace('/', '_').replace('\\', '_')
    }

    @VisibleForTesting
    fun enqueueDownload(
        url: String,
        mimeType: String?,
        title: String,
        authorization: String?
    ): Long {
        val request = Request(Uri.parse(url))
            .setMimeType(mimeType)
            .setAllowedNetworkTypes(Request.NETWORK_WIFI or Request.NETWORK_MOBILE)
            .setNotificationVisibility(Request.VISIBILITY_HIDDEN)
            .setTitle(title)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOCUMENTS, title)

        if (authorization != null) {
            request.addRequestHeader("Authorization", authorization)
        }

        return downloadManager.enqueue(request)
    }

    // After the delay, drops the download and reports an error unless it has finished or is still running.
    @VisibleForTesting
    fun enqueueAttachmentDownload(
        downloadId: Long,
        fileName: String,
        messageId: String,
        attachmentId: String
    ) {
        scope.launch {
            delay(DELAY_MILLIS)
            // If the cursor has no row for this id, nothing is removed or reported.
            downloadManager.query(Query().setFilterById(downloadId)).use { cursor ->
                if (cursor.moveToFirst()) {
                    val status =
                        cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    cursor.close()
                    // Any status other than successful or running counts as failed after the
                    // delay, including pending and paused.
                    if (status != DownloadManager.STATUS_SUCCESSFUL &&
                        status != DownloadManager.STATUS_RUNNING
                    ) {
                        downloadManager.remove(downloadId)
                        channel.send(
                            Action.ReportDownloadError(
                                DownloadError.Failed(fileName, messageId, attachmentId)
                            )
                        )
                    }
                }
            }
        }
    }
}
