/*
 * App settings exposed as flows, each changed through a suspend method: a set method that takes
 * the new value, or a mark method with no argument for flags this contract gives no setter.
 */
package app.preferences

import kotlinx.coroutines.flow.Flow

interface AppPreferencesDataStore {
    val observeBiometricApproved: Flow<Boolean>

    suspend fun setBiometricApproved(value: Boolean)

    val observeFirstTimeInApp: Flow<Boolean>

    suspend fun setFirstTimeInApp(value: Boolean)

    val observeFirstTimeAskLoginBiometrics: Flow<Boolean>

    suspend fun setFirstTimeAskLoginBiometrics(value: Boolean)

    val observeMigrateStoreFromFlutter: Flow<Boolean>

    suspend fun setMigrateStoreFromFlutter(value: Boolean)

    val observeHasCheckEndorsedBefore: Flow<Boolean>

    suspend fun markCheckEndorsedBefore()

    val observeSessionCountStartMillis: Flow<Long>

    suspend fun setSessionCountStartMillis(millis: Long)

    val observeFirstCheckDeposit: Flow<Boolean>

    suspend fun markFirstCheckDepositDone()

    val observeSecuritySettingChanged: Flow<Boolean>

    suspend fun setSecuritySettingChanged(value: Boolean)

    val observeFirstTimeAskLocation: Flow<Boolean>

    suspend fun setFirstTimeAskLocation(value: Boolean)

    /**
     * The setter takes only a non-null id, so the way back to null is
     * clearSalesForceConversationId.
     */
    val observeSalesForceConversationId: Flow<String?>

    suspend fun setSalesForceConversationId(conversationId: String)

    suspend fun clearSalesForceConversationId()

    val observeNotificationsPermissionDeclined: Flow<Boolean>

    suspend fun setNotificationsPermissionDeclined(value: Boolean)

    /**
     * Which of the biometric flags it resets is left to the implementation.
     */
    suspend fun resetBiometricSettings()
}
