/*
 * Builds the messaging service under Robolectric and feeds it RemoteMessages that carry a
 * deep_link data entry. The notifications it posts are read back through the shadowed
 * NotificationManager. A notification's tap intent is handed to DeepLinkHandler, and the link it
 * emits is read from observeDeepLinks. The recording reporter shows which analytics events were
 * sent along the way.
 */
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

/** A push that arrives in the background is posted, and tapping it opens its deep link; a link of another scheme opens nothing. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Collects the events reported through PushNotificationEvents; the second test expects none.
     */
    private val reporter = RecordingReporter()

    private val deepLinks = DeepLinkHandler(PushNotificationEvents(reporter))

    private fun service(): BVFirebaseMessagingService {
        // The keystore provider is added only when absent, because registered providers persist
        // across tests in the same JVM.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(AndroidKeyStoreProvider())
        // Firebase is initialized before the service is created and given messages.
        FirebaseApp.initializeApp(context)
        return Robolectric.buildService(BVFirebaseMessagingService::class.java).create().get()
    }

    /**
     * Every push has the same notification title and body under the gcm.notification keys; only
     * the data pairs differ.
     */
    private fun push(vararg data: Pair<String, String>) = RemoteMessage(Bundle().apply {
        putString("gcm.notification.title", "Statement ready")
        putString("gcm.notification.body", "Your March statement is ready")
        data.forEach { (key, value) -> putString(key, value) }
    })

    /** The tap intent of the posted notification that carries the link (the posted list has no set order). */
    private fun tapped(link: String) = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
        .map { shadowOf(it.contentIntent).savedIntent }
        .single { it.getStringExtra("deep_link") == link }

    @Test
    fun aBackgroundPushIsPostedAndItsTapOpensTheDeepLink() {
        val service = service()

        service.onMessageReceived(push("deep_link" to "bvapp://app.example/documents"))
        service.onMessageReceived(push("deep_link" to "bvapp://app.example/alert_settings"))
        // Two separate notifications are expected, so the second push must not replace the first.
        assertEquals(2, shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.size)

        deepLinks.handleIntent(tapped("bvapp://app.example/documents"))
        // first() suspends until the handler emits, so each tap is handled before its link is
        // read.
        assertEquals(Uri.parse("bvapp://app.example/documents"), runBlocking { deepLinks.observeDeepLinks().first() })
        deepLinks.handleIntent(tapped("bvapp://app.example/alert_settings"))
        assertEquals(Uri.parse("bvapp://app.example/alert_settings"), runBlocking { deepLinks.observeDeepLinks().first() })
    }

    @Test
    fun aLinkOfAnotherSchemeOpensNothing() {
        val service = service()

        // This link's scheme is https, unlike the bvapp links of the first test.
        service.onMessageReceived(push("deep_link" to "https://elsewhere.example/documents"))
        deepLinks.handleIntent(tapped("https://elsewhere.example/documents"))

        // withTimeoutOrNull gives null if no link is emitted within 500 ms, which is the expected
        // outcome here.
        assertNull(runBlocking { withTimeoutOrNull(500) { deepLinks.observeDeepLinks().first() } })
        // Nothing reaches the reporter either.
        assertEquals(emptyList<String>(), reporter.events)
    }
}
