package app.di3

import android.content.Context
import app.account3.SessionApi
import app.config.StartupConfig
import app.crashreport.ErrorReporter
import app.messaging.SalesForceConfigurations
import app.preferences.AppPreferencesDataStore as AppDataStore
import app.remoteconfig.timeouts.BvRemoteConfig as AppRemoteConfig
import session2.SessionTimer
import app.time.DateTimeProvider
import app.timing.AppSessionTracker
import app.timing.TimeoutChecker
import appstate.AppLifecycleMonitor
import com.twilio.verify.TwilioVerify as MessageCenterClient
import kotlinx.coroutines.CoroutineScope
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.libraries.places.api.Places
import com.google.android.libraries.places.api.net.PlacesClient
import places.standin.PlacesStandIn
import java.io.File
import com.plaid.link.Plaid
import galileo.AgservPinService
import galileo.GalileoPinUrlProvider
import com.belrano.data.models.analyticsproperies.AnalyticsProperties
import analytics.session.AnalyticsSession
import analytics.session.AnalyticsSessionImpl

class ExternalServicesModule {
    /**
     * The PIN service gets a fixed address written here, not one read from configuration.
     */
    fun createAgservPinService(): AgservPinService = GalileoPinUrlProvider("https://pin.example/agserv/pin")

    /**
     * Returns the object itself, so every caller shares one instance; providePlaid does the same.
     */
    fun createStartupConfig(): StartupConfig = StartupConfig

    fun providePlaid(): Plaid = Plaid

    fun createNotificationsHandler(
        applicationContext: Context,
        bvCrashlytics: ErrorReporter,
        notificationsRepository: SessionApi
    ): SalesForceConfigurations = SalesForceConfigurations(applicationContext, bvCrashlytics, notificationsRepository)

    /**
     * getInstance returns the process-wide availability helper, not a new one.
     */
    fun provideGoogleApiAvailability(): GoogleApiAvailability = GoogleApiAvailability.getInstance()

    /**
     * The "places.addresses" setting names the address file of the stand-in client (stubs/places), which tests and
     * the start command use, as the Places server can't be reached there.
     */
    fun providePlacesClient(context: Context): PlacesClient =
        System.getProperty("places.addresses")?.let { PlacesStandIn(File(it)) } ?: Places.createClient(context)

    /**
     * Passes on the builder function itself rather than a built AnalyticsProperties, so when and
     * how often it runs is up to AnalyticsSessionImpl.
     */
    fun createAnalyticsSession(buildAnalyticsProperties: () -> AnalyticsProperties): AnalyticsSession = AnalyticsSessionImpl(buildAnalyticsProperties)

    /**
     * The TimeoutChecker is created here and is not a parameter, so callers cannot substitute it.
     */
    fun createSessionTimer(
        appLifecycleMonitor: AppLifecycleMonitor,
        applicationScope: CoroutineScope,
        bvRemoteConfig: AppRemoteConfig,
        bvDataStore: AppDataStore,
        dateTimeProvider: DateTimeProvider
    ): SessionTimer = AppSessionTracker(
        appLifecycleMonitor,
        applicationScope,
        bvRemoteConfig,
        bvDataStore,
        dateTimeProvider,
        TimeoutChecker()
    )

    /**
     * Builds a new client from the given context on each call; nothing is cached here.
     */
    fun createMessageCenterClient(context: Context): MessageCenterClient = MessageCenterClient.Builder(context).build()

}
