package com.belrano.app

import bankserver.RecordingReporter
import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.test.core.app.ApplicationProvider
import analytics.events2.PushNotificationEvents
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.RemoteMessage
import deeplinks.DeepLinkHandler
import java.security.Security
import keystore.AndroidKeyStoreProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J20: a push that arrives in the background is posted, and tapping it opens its deep link; a link of another scheme opens nothing. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val reporter = RecordingReporter()

    private val deepLinks = DeepLinkHandler(PushNotificationEvents(reporter))

    private fun service(): BVFirebaseMessagingService {
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        FirebaseApp.initializeApp(context)
        return Robolectric.buildService(BVFirebaseMessagingService::class.java).create().get()
    }

    private fun push(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        putString("gcm.notification.title", "Statement ready")
        putString("gcm.notification.body", "Your March statement is ready")
        data.forEach { (key, value) -> putString(key, value) }
    })

    private fun tapped(index: Int) = shadowOf(
        shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications[index].contentIntent
    ).savedIntent

    @Test
    fun aBackgroundPushIsPostedAndItsTapOpensTheDeepLink() {
        val service = service()

        service.onMessageReceived(push("deep_link" to "bvapp://app.example/documents"))
        service.onMessageReceived(push("deep_link" to "bvapp://app.example/alert_settings"))
        assertEquals(2, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)

        deepLinks.handleIntent(tapped(0))
        assertEquals(Uri.parse("bvapp://app.example/documents"), runBlocking { deepLinks.observeDeepLinks().first() })
        deepLinks.handleIntent(tapped(1))
        assertEquals(Uri.parse("bvapp://app.example/alert_settings"), runBlocking { deepLinks.observeDeepLinks().first() })
    }

    @Test
    fun aLinkOfAnotherSchemeOpensNothing() {
        val service = service()

        service.onMessageReceived(push("deep_link" to "https://elsewhere.example/documents"))
        deepLinks.handleIntent(tapped(0))

        assertNull(runBlocking { withTimeoutOrNull(500) { deepLinks.observeDeepLinks().first() } })
        assertEquals(emptyList<String>(), reporter.events)
    }
}
