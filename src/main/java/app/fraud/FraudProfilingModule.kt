/*
 * Factory methods that build the fraud profiling, result notifier, feature flag cache and remote
 * config objects; it holds no state of its own. Most methods make a new object on each call, but
 * the profiling SDK and Firebase Remote Config come from their shared getters. The
 * FirebaseRemoteConfig from provideRemoteConfig is the kind of object provideConfigRepository
 * wraps in a ConnectionTimeoutManager.
 */
package app.fraud

import app.crashreport.ErrorReporter
import app.dispatch.DispatcherProvider
import com.google.firebase.Firebase as AppContext
import app.flagcache.FeatureFlagCache
import app.featureflags2.FeatureFlagLocalCache
import app.profiling.ProfilingResultNotifier
import app.profiling.ProfilingResultSource
import app.remoteconfig.remoteConfig
import app.remoteconfig.timeouts.BvRemoteConfig
import app.remoteconfig.timeouts.ConnectionTimeoutManager
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.lexisnexisrisk.threatmetrix.TMXProfiling
import com.lexisnexisrisk.threatmetrix.tmxprofilingconnections.TMXProfilingConnections

class FraudProfilingModule {
    fun provideTmxProfiling(): TMXProfiling = TMXProfiling.getInstance()

    fun provideTdCollector(): ProfilingResultSource = ProfilingResultNotifier()

    fun provideTmxConnections(): TMXProfilingConnections = TMXProfilingConnections()

    /**
     * The remote config is wrapped together with the error reporter and dispatchers in a
     * ConnectionTimeoutManager.
     */
    fun provideConfigRepository(
        remoteConfig: FirebaseRemoteConfig,
        bvCrashlytics: ErrorReporter,
        dispatcherProvider: DispatcherProvider,
    ): BvRemoteConfig = ConnectionTimeoutManager(remoteConfig, bvCrashlytics, dispatcherProvider)

    fun provideSecurityDetector(): FeatureFlagCache {
        return FeatureFlagLocalCache()
    }

    fun provideRemoteConfig(): FirebaseRemoteConfig {
        return AppContext.remoteConfig()
    }
}
