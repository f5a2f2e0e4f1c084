/*
 * Posts notifications through the system NotificationManager on the channel id supplied by
 * NotificationSettings. postNotification creates the channel before every post and returns the id
 * it used. A caller can pass that id back to updateNotification, which reposts under it without
 * touching the channel.
 */
package notify

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import com.belrano.app.R
import java.util.UUID

class NotificationPoster(
    val context: Context,
    private val settingsProvider: NotificationSettings
) {

    private val manager: NotificationManager by lazy {
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    private fun createChannel() {
        val channel = NotificationChannel(
            settingsProvider.notificationChannelId,
            context.getString(R.string.notifications),
            NotificationManager.IMPORTANCE_DEFAULT
        )
        manager.createNotificationChannel(channel)
    }

    fun postNotification(notification: Notification , id: Int? = null): Int {
        createChannel()
        // When no id is given, the hash of a random UUID becomes the id, so each such post
        // normally appears as a separate notification.
        val notificationId = id ?: UUID.randomUUID().hashCode()
        manager.notify(notificationId, notification)
        return notificationId
    }

    fun updateNotification(id: Int, notification: Notification) {
        manager.notify(id, notification)
    }
}
