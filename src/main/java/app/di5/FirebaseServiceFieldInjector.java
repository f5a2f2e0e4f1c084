/*
 * Static setters that store dependencies into fields of a BVFirebaseMessagingService, one per
 * method, with no checks and no required order between them. The body of each method, not its
 * name, decides which field it writes, so match them by body when wiring or changing them.
 */
package app.di5;

import app.account3.SessionApi;
import appstate.AppLifecycleMonitor;
import com.belrano.app.BVFirebaseMessagingService;
import kotlinx.coroutines.CoroutineScope;
import featureflags.MfaPushFeatureFlag;
import app.intent.ShareHandler;
import mfapush.MfaPushRepository;
import notify.NotificationPoster;
import notify.PushNotificationFactory;
import app.messaging.SalesForceConfigurations;

public abstract class FirebaseServiceFieldInjector {
    /**
     * Stores the MFA push feature flag into mfaPushFlagUseCase.
     */
    public static void injectBeaconTracker(BVFirebaseMessagingService service, MfaPushFeatureFlag mfaPushFeatureFlag) {
        service.mfaPushFlagUseCase = mfaPushFeatureFlag;
    }

    public static void injectClock(BVFirebaseMessagingService service, SalesForceConfigurations salesForceConfigurations) {
        service.salesForceConfigurations = salesForceConfigurations;
    }

    /**
     * Stores the coroutine scope into the service's scope field.
     */
    public static void injectConfig(BVFirebaseMessagingService service, CoroutineScope coroutineScope) {
        service.scope = coroutineScope;
    }

    public static void injectCrashReporter(BVFirebaseMessagingService service, MfaPushRepository mfaPushRepository) {
        service.mfaPushRepository = mfaPushRepository;
    }

    /**
     * Stores the ShareHandler into notificationsCommunicationRelay.
     */
    public static void injectNotifier(BVFirebaseMessagingService service, ShareHandler shareHandler) {
        service.notificationsCommunicationRelay = shareHandler;
    }

    /**
     * Stores the NotificationPoster into sender.
     */
    public static void injectPreferences(BVFirebaseMessagingService service, NotificationPoster notificationPoster) {
        service.sender = notificationPoster;
    }

    /**
     * Stores the SessionApi into notificationsRepository.
     */
    public static void injectPushHandler(BVFirebaseMessagingService service, SessionApi sessionApi) {
        service.notificationsRepository = sessionApi;
    }

    public static void injectRepository(BVFirebaseMessagingService service, AppLifecycleMonitor appLifecycleMonitor) {
        service.appLifecycleMonitor = appLifecycleMonitor;
    }

    /**
     * Stores the PushNotificationFactory into composer.
     */
    public static void injectSession(BVFirebaseMessagingService service, PushNotificationFactory pushNotificationFactory) {
        service.composer = pushNotificationFactory;
    }
}
