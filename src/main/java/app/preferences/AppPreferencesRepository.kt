/*
 * Keeps the app's persistent flags and a few stored values in one Jetpack DataStore of
 * Preferences. Each setting has a key in the companion object, a Flow that maps every new snapshot
 * of dataStore.data to that key's value (or a fixed default when the key is absent), and a suspend
 * writer that goes through dataStore.edit. The setters, the readers and the reset all share the
 * single injected store, so any write is seen by every observer of that key on its next emission.
 * No call order is needed: a reader that runs before any write just gets the default.
 */
package app.preferences

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * No values are cached here. Each observe property builds a new mapped flow on every access, and
 * each write is a separate atomic edit of the shared store.
 */
class AppPreferencesRepository(
    private val dataStore: DataStore<Preferences>,
) : AppPreferencesDataStore {

    /**
     * These strings are the names actually persisted. If one is renamed, values already stored
     * under the old name can no longer be read, and that setting falls back to its default.
     */
    companion object {
        private val biometricApprovedKey = booleanPreferencesKey("BIOMETRIC_IS_APPROVED_KEY")
        private val firstTimeInAppKey = booleanPreferencesKey("FIRST_TIME_IN_APP_KEY")
        private val firstTimeAskLoginBiometricsKey =
            booleanPreferencesKey("FIRS_TIME_ASK_LOGIN_BIOMETRICS_KEY")

        private val migrateStoreFromFlutterKey =
            booleanPreferencesKey("MIGRATE_STORE_FROM_FLUTTER_KEY")

        private val hasCheckEndorsedBeforeKey = booleanPreferencesKey("HAS_CHECK_ENDORSED_BEFORE")
        /**
         * This is the only Long setting. Readers get 0L until setSessionCountStartMillis has
         * stored a value.
         */
        private val sessionCountStartMillisKey = longPreferencesKey("SESSION_COUNT_START_MILLIS")
        private val firstCheckDepositKey = booleanPreferencesKey("FIRST_CHECK_DEPOSIT_KEY")
        private val securitySettingChangedKey = booleanPreferencesKey("SECURITY_SETTING_CHANGED")
        private val firstTimeAskLocationKey = booleanPreferencesKey("FIRST_TIME_ASK_LOCATION_KEY")
        /**
         * This is the only String setting, and its flow has no default. An absent key comes out as
         * null.
         */
        private val salesForceConversationIdKey =
            stringPreferencesKey("SALES_FORCE_CONVERSATION_ID_KEY")

        private val notificationsPermissionDeclinedKey =
            booleanPreferencesKey("NOTIFICATIONS_PERMISSION_DECLINED")
    }

    // -------------------------
    // Biometric Approved
    // -------------------------
    override val observeBiometricApproved: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[biometricApprovedKey] ?: false }

    /**
     * edit suspends until the change is written. The observeBiometricApproved flow then emits the
     * new value, which is false if the key was never set.
     */
    override suspend fun setBiometricApproved(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[biometricApprovedKey] = value
        }
    }

    // -------------------------
    // First Time In App
    // -------------------------
    override val observeFirstTimeInApp: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[firstTimeInAppKey] ?: true }

    /**
     * This flag defaults to true, not false. A fresh store therefore reads as first time in app
     * until false is written here.
     */
    override suspend fun setFirstTimeInApp(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[firstTimeInAppKey] = value
        }
    }

    // -------------------------
    // First Time Ask Biometrics
    // -------------------------
    override val observeFirstTimeAskLoginBiometrics: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[firstTimeAskLoginBiometricsKey] ?: true }

    /**
     * This flag also defaults to true when absent. resetBiometricSettings removes it, so it reads
     * true again after a reset.
     */
    override suspend fun setFirstTimeAskLoginBiometrics(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[firstTimeAskLoginBiometricsKey] = value
        }
    }

    // -------------------------
    // Migrate Store From Flutter
    // -------------------------
    override val observeMigrateStoreFromFlutter: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[migrateStoreFromFlutterKey] ?: false }

    override suspend fun setMigrateStoreFromFlutter(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[migrateStoreFromFlutterKey] = value
        }
    }

    // -------------------------
    // Has Check Endorsed Before
    // -------------------------
    override val observeHasCheckEndorsedBefore: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[hasCheckEndorsedBeforeKey] ?: false }

    /**
     * This writer takes no argument and only ever stores true. Nothing in this class sets the flag
     * back to false or removes the key.
     */
    override suspend fun markCheckEndorsedBefore() {
        dataStore.edit { prefs ->
            prefs[hasCheckEndorsedBeforeKey] = true
        }
    }

    // -------------------------
    // Session Count Start Millis
    // -------------------------
    override val observeSessionCountStartMillis: Flow<Long>
        get() = dataStore.data.map { prefs -> prefs[sessionCountStartMillisKey] ?: 0L }

    /**
     * The caller supplies the millisecond value. This method stores it without any check, so 0 or
     * a negative value is persisted as given.
     */
    override suspend fun setSessionCountStartMillis(millis: Long) {
        dataStore.edit { prefs ->
            prefs[sessionCountStartMillisKey] = millis
        }
    }

    // -------------------------
    // First Check Deposit
    // -------------------------
    override val observeFirstCheckDeposit: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[firstCheckDepositKey] ?: false }

    /**
     * Like markCheckEndorsedBefore, this is one-way and only writes true. The default is false.
     */
    override suspend fun markFirstCheckDepositDone() {
        dataStore.edit { prefs ->
            prefs[firstCheckDepositKey] = true
        }
    }

    // -------------------------
    // Security Setting Changed
    // -------------------------
    override val observeSecuritySettingChanged: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[securitySettingChangedKey] ?: false }

    override suspend fun setSecuritySettingChanged(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[securitySettingChangedKey] = value
        }
    }

    // -------------------------
    // First Time Ask Location
    // -------------------------
    override val observeFirstTimeAskLocation: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[firstTimeAskLocationKey] ?: true }

    /**
     * Location asking defaults to true when the key is missing, the same as the other first-time
     * flags.
     */
    override suspend fun setFirstTimeAskLocation(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[firstTimeAskLocationKey] = value
        }
    }

    // -------------------------
    // SalesForce Conversation ID (nullable)
    // -------------------------
    override val observeSalesForceConversationId: Flow<String?>
        get() = dataStore.data.map { prefs -> prefs[salesForceConversationIdKey] }

    override suspend fun setSalesForceConversationId(conversationId: String) {
        dataStore.edit { prefs ->
            prefs[salesForceConversationIdKey] = conversationId
        }
    }

    /**
     * This removes the key rather than writing an empty string, so observeSalesForceConversationId
     * emits null again.
     */
    override suspend fun clearSalesForceConversationId() {
        dataStore.edit { prefs ->
            prefs.remove(salesForceConversationIdKey)
        }
    }

    // -------------------------
    // Notifications Permission Declined
    // -------------------------
    override val observeNotificationsPermissionDeclined: Flow<Boolean>
        get() = dataStore.data.map { prefs -> prefs[notificationsPermissionDeclinedKey] ?: false }

    /**
     * The flag reads false until something stores true here.
     */
    override suspend fun setNotificationsPermissionDeclined(value: Boolean) {
        dataStore.edit { prefs ->
            prefs[notificationsPermissionDeclinedKey] = value
        }
    }

    // -------------------------
    // Reset Biometric Settings
    // -------------------------
    override suspend fun resetBiometricSettings() {
        // Both keys are removed inside one edit, so the change is atomic and observers never see
        // only one of them reset. Afterwards observeBiometricApproved reads false and
        // observeFirstTimeAskLoginBiometrics reads true, because those are their defaults.
        dataStore.edit { prefs ->
            prefs.remove(biometricApprovedKey)
            prefs.remove(firstTimeAskLoginBiometricsKey)
        }
    }

}
