package com.belrano.app

import android.content.Intent
import app.account3.SessionApi
import app.intent.ShareHandler
import app.messaging.SalesForceConfigurations
import appstate.AppLifecycleMonitor
import appstate.AppState
import com.google.firebase.messaging.RemoteMessage
import featureflags.MfaPushFeatureFlag
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import mfapush.MfaPushRepository
import notify.NotificationPoster
import notify.PushNotificationFactory

/**
 * Receives FCM messages and token changes. A message that arrives while the app is in the
 * foreground is relayed to the running activity, which opens its deep link; otherwise it is posted
 * as a notification whose tap opens the same link.
 */
class BVFirebaseMessagingService : Hilt_BVFirebaseMessagingService() {

    lateinit var mfaPushFlagUseCase: MfaPushFeatureFlag

    lateinit var salesForceConfigurations: SalesForceConfigurations

    lateinit var scope: CoroutineScope

    lateinit var mfaPushRepository: MfaPushRepository

    lateinit var notificationsCommunicationRelay: ShareHandler

    lateinit var sender: NotificationPoster

    lateinit var notificationsRepository: SessionApi

    lateinit var appLifecycleMonitor: AppLifecycleMonitor

    lateinit var composer: PushNotificationFactory

    override fun onNewToken(token: String) {
        scope.launch {
            notificationsRepository.loadSlugData()
            salesForceConfigurations.registerNotificationToken()
            if (mfaPushFlagUseCase.isMfaPushEnabled()) {
                mfaPushRepository.registerPushDevice()
            }
        }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        if (appLifecycleMonitor.observe().value == AppState.Foreground) {
            val intent = Intent(this, com.belrano.app.ui.activities.main.MainAppActivity::class.java)
            message.data.forEach { (key, value) -> intent.putExtra(key, value) }
            notificationsCommunicationRelay.handleIntent(intent)
        } else {
            sender.postNotification(composer.createNotification(message))
        }
    }
}
