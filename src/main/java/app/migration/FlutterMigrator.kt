/*
 * Copies login and settings values from the Flutter app's stored preferences into the current
 * stores, once. migrate checks a done flag, then reads and parses the Flutter preferences. It
 * writes each value that is present, then sets the flag and reports success.
 */
package app.migration

import app.flutter.BvFlutterDecryptPreferences
import app.analytics3.FlutterMigrationEvents
import app.biometric.password.CryptoRepository
import app.logging.debugBanner
import app.logging.errorBanner
import app.logging.infoBanner
import app.preferences.AppPreferencesDataStore as BvDataStore
import kotlinx.coroutines.flow.first

class FlutterMigrator(
    private val bvFlutterDecryptPreferences: BvFlutterDecryptPreferences,
    private val userAuthDataStore: CryptoRepository,
    private val bvDataStore: BvDataStore,
    private val analyticsEvent: FlutterMigrationEvents,
) {
    suspend fun migrate() {
        val migrated = bvDataStore.observeMigrateStoreFromFlutter.first()
        // A null flag and a false flag both count as not yet migrated.
        if (migrated == true) {
            debugBanner("already migrate from flutter")
            return
        }
        val flutterPrefs = bvFlutterDecryptPreferences.readPreferences()
        // Null preferences report a failure and return without setting the flag, so the next call
        // tries again.
        if (flutterPrefs == null) {
            errorBanner("bv flutter preferences is null")
            analyticsEvent.trackFlutterMigration(false)
            return
        }
        val result = readFlutterPreferences(flutterPrefs)
        // Password and cookie are nulled in a copy so they stay out of the log.
        infoBanner("show result : ${result.copy(password = null, tdCookie = null)}")
        result.email?.let { userAuthDataStore.encrypt(it) }
        result.password?.let { userAuthDataStore.deleteToken(it) }
        // The cookie is stored as "name=value"
        result.tdCookie?.split("=", limit = 2)?.takeIf { it.size == 2 }
            ?.let { userAuthDataStore.saveCredentials(it[0], it[1]) }
        // Enabling biometrics also marks the first biometric login prompt as pending; false only
        // sets approval to false.
        result.biometricsEnabled?.let {
            bvDataStore.setBiometricApproved(it)
            if (it) bvDataStore.setFirstTimeAskLoginBiometrics(true)
        }
        result.isFirstTimeVisiting?.let { bvDataStore.setFirstTimeInApp(it) }
        // Set only after every write above; if one of them throws, the flag stays unset and
        // migration runs again.
        bvDataStore.setMigrateStoreFromFlutter(true)
        analyticsEvent.trackFlutterMigration(true)
    }

    private fun readFlutterPreferences(flutterPrefs: Map<String, String?>): FlutterStoreResult {
        val email = flutterPrefs[emailKey]
        val password = flutterPrefs[passwordKey]
        val isFirstTimeVisiting = flutterPrefs[firstTimeVisitingKey]?.toBoolean()
        // Unlike the line above, a missing key yields false rather than null, because
        // String?.toBoolean() returns false for null, so biometric approval is always written;
        // "TRUE" gives true and "yes" gives false.
        val biometricsEnabled = flutterPrefs[biometricsKey].toBoolean()
        val tdCookie = flutterPrefs[tdCookieKey]
        return FlutterStoreResult(
            email = email,
            password = password,
            isFirstTimeVisiting = isFirstTimeVisiting,
            biometricsEnabled = biometricsEnabled,
            tdCookie = tdCookie,
        )
    }

    companion object {
        private const val emailKey = "bv_email_key"
        private const val passwordKey = "bv_password_key"
        private const val firstTimeVisitingKey = "_is_first_time_visiting"
        private const val biometricsKey = "bv_biometrics_key"
        private const val tdCookieKey = "td_cookie"
    }
}
