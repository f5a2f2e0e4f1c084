/*
 * Builds the analytics and crash-reporting objects and wires them together; the class keeps no
 * state, so each call returns a new object or the shared Firebase instance. The supplier from
 * createAnalyticsPropertiesProvider feeds createAnalyticsTracker. That tracker reaches
 * createCrashReporter through a dagger Lazy. The resulting ErrorReporter is then wrapped by
 * createCrashLogger.
 */
package app.analytics4

import android.content.Context
import app.account4.AccountService
import app.analytics7.AnalyticsReporter
import app.analytics7.AnalyticsTracker
import app.contact.ContactInfo
import com.google.firebase.Firebase as AppContext
import app.crashreport.CrashReporter
import app.crashreport.ErrorReporter
import app.device.DeviceChecks
import app.errors.ErrorMapper
import app.info.PackageInfoProvider
import app.belrano.net.InternetSignalStrengthMonitor
import app.useragent.UserAgentGenerator
import com.belrano.data.models.analyticsproperies.AnalyticsProperties
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.crashlytics.crashlytics
import com.segment.analytics.Analytics
import com.segment.analytics.Options
import dagger.Lazy

class AnalyticsModule {

    /**
     * Each call builds a new Segment client whose default Options apply to every event sent
     * through it.
     */
    fun createSegmentAnalytics(context: Context): Analytics {
        return Analytics.Builder(context, "YOUR_SEGMENT_WRITE_KEY")
            .defaultOptions(Options())
            .build()
    }

    fun createAnalyticsTracker(
        analytics: Analytics,
        firebaseAnalytics: FirebaseAnalytics,
        buildAnalyticsProperties: () -> AnalyticsProperties
    ): AnalyticsReporter {
        return AnalyticsTracker(
            analytics,
            firebaseAnalytics,
            buildAnalyticsProperties
        )
    }

    /**
     * Because the reporter comes as a dagger Lazy, it is only obtained on its first get(), not
     * when the crash reporter is built.
     */
    fun createCrashReporter(
        firebaseCrashlytics: FirebaseCrashlytics,
        analyticsReporter: Lazy<AnalyticsReporter>,
        internetSignalStrengthMonitor: InternetSignalStrengthMonitor
    ): ErrorReporter {
        return CrashReporter(
            firebaseCrashlytics,
            analyticsReporter,
            internetSignalStrengthMonitor
        )
    }

    /**
     * Returns the Firebase Analytics instance through the Kotlin extension property on AppContext.
     */
    fun provideFirebaseAnalytics(): FirebaseAnalytics {
        return AppContext.analytics
    }

    fun provideFirebaseCrashlytics(): FirebaseCrashlytics {
        return AppContext.crashlytics
    }

    /**
     * The check short-circuits, so isRooted is not evaluated when isEmulator already returns true.
     */
    fun isTestDevice(): Boolean {
        return DeviceChecks.isEmulator() || DeviceChecks.isRooted()
    }

    fun createCrashLogger(bvCrashlytics: ErrorReporter): ErrorMapper {
        return ErrorMapper(
            bvCrashlytics
        )
    }

    /**
     * trackingEnabled is captured once when the lambda is made, so later changes to it are not
     * seen. The current user is read again on every invocation.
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
                userAgentGenerator.userAgent,
                deviceInfoProvider,
                packageInfoProvider,
                trackingEnabled
            )
        }
    }

    companion object
}
