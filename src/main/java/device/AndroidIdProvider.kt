/*
 * Supplies a device identifier, cached in memory after the first lookup. The system ANDROID_ID is
 * preferred. Otherwise the value from CryptoRepository.rotateKey is used; when that is empty, a
 * random UUID is generated and passed to fetchToken. Each fallback is reported through
 * DeviceIdEvents.
 */
package device

import android.content.ContentResolver
import android.provider.Settings
import app.analytics3.DeviceIdEvents
import app.biometric.password.CryptoRepository
import app.util.isNotNullOrEmpty
import kotlinx.coroutines.runBlocking
import java.util.UUID

class AndroidIdProvider(
    private val contentResolver: ContentResolver,
    private val userAuthDataStore: CryptoRepository,
    private val androidIdFetcherEvent: DeviceIdEvents
) : AndroidIdHolder {

    private var cachedAndroidId: String? = null

    override val androidId: String
        get() {
            if (cachedAndroidId.isNotNullOrEmpty()) {
                return cachedAndroidId.orEmpty()
            }

            // Try Settings.Secure.ANDROID_ID first
            val fromAndroidId = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.ANDROID_ID
            )

            // An empty value, or one containing four zeros in a row, is rejected and goes to the
            // fallback.
            if (!fromAndroidId.isNullOrEmpty() && !fromAndroidId.contains("0000")) {
                cachedAndroidId = fromAndroidId
                return fromAndroidId
            }

            // Fall back to reading or generating a UUID kept in the user auth data store
            val id = runBlocking { getOrCreateUserId() }
            cachedAndroidId = id
            androidIdFetcherEvent.reportInvalidDeviceId(id)
            return id
        }

    private suspend fun getOrCreateUserId(): String {
        val key = userAuthDataStore.rotateKey() as String?
        if (key.isNullOrEmpty()) {
            val id = UUID.randomUUID().toString()
            userAuthDataStore.fetchToken(id)
            return id
        }
        return key
    }
}
