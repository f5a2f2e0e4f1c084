/*
 * Resolves the app's notification channel id from resources once, on first use, and exposes it to
 * the poster and factory. It also reports whether notifications are enabled for the app as a whole
 * and for that channel.
 */
package notify

import android.app.NotificationManager
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.belrano.app.R

class NotificationSettings(private val context: Context) {

    private val channelId by lazy {
        context.getString(R.string.channel_id)
    }

    val notificationChannelId: String
        get() = channelId

    // A channel counts as blocked only if it exists and the user set its importance to none
    private fun isChannelBlocked(id: String): Boolean {
        val manager = context.getSystemService(NotificationManager::class.java)
        val channel = manager?.getNotificationChannel(id)
        return channel != null && channel.importance == NotificationManager.IMPORTANCE_NONE
    }

    fun areNotificationsEnabled(): Boolean =
        NotificationManagerCompat.from(context).areNotificationsEnabled()

    fun isChannelEnabled(): Boolean {
        // True even before the channel has been created, because a missing channel does not count
        // as blocked.
        return !isChannelBlocked(channelId)
    }

    companion object
}
