/*
 * Builds, but never posts, three kinds of Notification on the shared channel: push-message
 * notifications, an ongoing indeterminate progress indicator, and plain alerts. Push notifications
 * take their text from applyMessageContent. Tapping one opens MainAppActivity, with the message's
 * data map copied into the intent extras.
 */
package notify

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.belrano.app.R
import com.belrano.app.ui.activities.main.MainAppActivity
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID

class PushNotificationFactory(
    private val context: Context,
    private val settingsProvider: NotificationSettings
) {

    fun createNotification(remoteMessage: RemoteMessage): Notification =
        NotificationCompat.Builder(context, settingsProvider.notificationChannelId)
            .setSmallIcon(R.drawable.nav_logo)
            .applyMessageContent(remoteMessage)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setNumber(remoteMessage.notification?.notificationCount ?: 0)
            .setContentIntent(
                createPendingIntent(remoteMessage.data, UUID.randomUUID().hashCode())
            )
            .setAutoCancel(true)
            .build()

    fun buildProgressNotification(): Notification =
        NotificationCompat.Builder(context, settingsProvider.notificationChannelId)
            .setSmallIcon(R.drawable.nav_push_icon)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setOngoing(true)
            .setProgress(0, 0, true)
            .build()

    fun createAlertNotification(iconRes: Int, title: String, message: String): Notification =
        NotificationCompat.Builder(context, settingsProvider.notificationChannelId)
            .setSmallIcon(iconRes)
            .setContentTitle(title)
            .setContentText(message)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setAutoCancel(true)
            .build()

    private fun createPendingIntent(data: Map<String, String> , requestCode: Int): PendingIntent {
        val intent = Intent(context, MainAppActivity::class.java).apply {
            // SINGLE_TOP hands the intent to a MainAppActivity already on top of the stack instead
            // of stacking a new copy.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            data.forEach { (key, value) -> // Pass the message data on as extras
                putExtra(key, value)
            }
        }

        return PendingIntent.getActivity(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private val RemoteMessage.isVerifyChallenge: Boolean
        get() = data["type"] == "verify_push_challenge"

    private fun NotificationCompat.Builder.applyMessageContent(
        message: RemoteMessage
    ): NotificationCompat.Builder {
        return when {
            message.isVerifyChallenge -> {
                // getValue throws NoSuchElementException when a verify-challenge message has no
                // "message" key. This message type also gets no title.
                val text = message.data.getValue("message")
                setContentText(text).setStyle(
                    NotificationCompat.BigTextStyle().bigText(text)
                )
            }
            else -> {
                // A message without a notification part yields null title and body, leaving both
                // fields empty.
                val title = message.notification?.title
                val text = message.notification?.body
                setContentTitle(title)
                setContentText(text)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(text))
            }
        }
    }
}
