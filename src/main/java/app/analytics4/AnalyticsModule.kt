package app.analytics4

import android.content.Context
import app.account4.AccountService
import app.analytics7.AnalyticsReporter
import app.analytics7.AnalyticsTracker
import app.contact.ContactInfo
import app.core.AppContext
import app.crashlytics.FirebaseCrashlyticsFactory
import app.crashreport.CrashReporter
import app.crashreport.ErrorReporter
import app.device.DeviceChecks
import app.errors.ErrorMapper
import app.firebaseanalytics.FirebaseAnalyticsFactory
import app.info.PackageInfoProvider
import app.belrano.net.InternetSignalStrengthMonitor
import app.options.AnalyticsOptions
import app.reporting.AnalyticsEventReporter
import app.useragent.UserAgentGenerator
import com.belrano.data.models.analyticsproperies.AnalyticsProperties
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import analytics.Analytics

class AnalyticsModule {

    fun createSegmentAnalytics(context: Context): Analytics {
        return Analytics.Builder(context, "YOUR_SEGMENT_WRITE_KEY")
            .b(AnalyticsOptions.DEFAULT)
            .build()
    }

    fun createAnalyticsTracker(
        analytics: Analytics,
        firebaseAnalytics: FirebaseAnalytics,
        buildAnalyticsProperties: () -> AnalyticsProperties
    ): AnalyticsReporter {
        // The tracker receives the builder function rather than a built value, so each invocation
        // yields fresh properties.
        return AnalyticsTracker(
            analytics,
            firebaseAnalytics,
            buildAnalyticsProperties
        )
    }

    fun createCrashReporter(
        firebaseCrashlytics: FirebaseCrashlytics,
        analyticsReporter: AnalyticsEventReporter,
        internetSignalStrengthMonitor: InternetSignalStrengthMonitor
    ): ErrorReporter {
        return CrashReporter(
            firebaseCrashlytics,
            analyticsReporter,
            internetSignalStrengthMonitor
        )
    }

    fun provideFirebaseAnalytics(): FirebaseAnalytics {
        // Uses the app-wide AppContext rather than a Context parameter, unlike
        // createSegmentAnalytics.
        return FirebaseAnalyticsFactory.create(AppContext.instance)
    }

    fun provideFirebaseCrashlytics(): FirebaseCrashlytics {
        return FirebaseCrashlyticsFactory.create(AppContext.instance)
    }

    fun isTestDevice(): Boolean {
        // Either an emulator or a rooted device counts as a test device; checkRoot runs only when
        // isEmulator returns false.
        return DeviceChecks.isEmulator() || DeviceChecks.checkRoot()
    }

    fun createCrashLogger(bvCrashlytics: ErrorReporter): ErrorMapper {
        return ErrorMapper(
            bvCrashlytics
        )
    }

    /**
     * trackingEnabled is captured once here, so later changes to it are not seen; only the user
     * and user agent are re-read on each call.
     */
    fun createAnalyticsPropertiesProvider(
        trackingEnabled: Boolean,
        userRepository: AccountService,
        userAgentGenerator: UserAgentGenerator,
        deviceInfoProvider: ContactInfo,
        packageInfoProvider: PackageInfoProvider
    ): () -> AnalyticsProperties {
        // Properties are rebuilt on every call so they reflect the current user and user agent.
        return {
            AnalyticsProperties.create(
                userRepository.getCurrentUser(),
                userAgentGenerator.userAgent(),
                deviceInfoProvider,
                packageInfoProvider,
                trackingEnabled
            )
        }
    }

    companion object
}
