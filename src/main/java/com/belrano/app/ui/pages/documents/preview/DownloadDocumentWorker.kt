package com.belrano.app.ui.pages.documents.preview

import android.Manifest
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.belrano.app.R
import android.os.Build
import app.documents.repository.DocumentRepository
import java.util.UUID
import notify.NotificationPoster
import notify.PushNotificationFactory
import app.permission.PermissionChecker
import app.result.isSuccess

/**
 * Worker that downloads a document from the given URL and notifies about the result
 */
class DownloadDocumentWorker(
    context: Context,
    workerParameters: WorkerParameters,
    private val notificationsComposer: PushNotificationFactory,
    private val notificationsSender: NotificationPoster,
    private val documentsRepository: DocumentRepository,
    private val permissionStatusChecker: PermissionChecker
) : CoroutineWorker(context, workerParameters) {

    /**
     * Progress and result use the same notification id, so the result notification replaces the
     * progress one. Missing "document_url" or "document_name" input fails the work.
     */
    override suspend fun doWork(): Result {
        // Show progress notification
        notifySafe {
            // This is posted before the input is read, so it appears even when the work then fails
            // on missing input.
            postNotification(
                notificationsComposer.buildProgressNotification(),
                computeNotificationId()
            )
        }
        val url = inputData.getString("document_url") ?: return Result.failure()
        val name = inputData.getString("document_name") ?: return Result.failure()
        val downloadResult = documentsRepository.downloadAndSaveDocument(url, name)
        // The returned result follows the download outcome, and each outcome has its own alert.
        val (result, notification) = if (downloadResult.isSuccess()) {
            val title = applicationContext.getString(R.string.download_complete_notification_title)
            val body = applicationContext.getString(R.string.download_complete_notification_text, name)
            Result.success() to notificationsComposer.createAlertNotification(R.drawable.ic_complete, title, body)
        } else {
            val title = applicationContext.getString(R.string.document_download_failed)
            val body = applicationContext.getString(R.string.document_download_failed_later)
            Result.failure() to notificationsComposer.createAlertNotification(R.drawable.ic_error, title, body)
        }
        notifySafe {
            updateNotification(computeNotificationId(), notification)
        }
        return result
    }

    /**
     * Called by [WorkManager] to get a [ForegroundInfo] for shorter running
     * life executions, that will be used to keep the Worker in the foreground state.
     */
    override suspend fun getForegroundInfo() =
        ForegroundInfo(computeNotificationId(), notificationsComposer.buildProgressNotification())

    /**
     * Without the permission the block is skipped silently. The download still runs, and its
     * result is still returned.
     */
    private fun notifySafe(block: NotificationPoster.() -> Unit) {
        // From API 33 on, posting notifications needs the POST_NOTIFICATIONS permission
        if (Build.VERSION.SDK_INT < 33 || permissionStatusChecker.hasPermission(Manifest.permission.POST_NOTIFICATIONS)
        ) block(notificationsSender)
    }

    /**
     * Fixed notification id derived from a UUID, so that the progress notification
     * is updated with the result instead of posting a new one.
     */
    private fun computeNotificationId(): Int = UUID.fromString("f7975984-a115-4a15-b313-e6b171872ed4").hashCode()

    companion object

}
