/*
 * Stores credential fields in one DataStore-held message. Each setter copies the current message
 * through its builder, changes one field and commits it with updateData, and each getter reads a
 * fresh snapshot from loadState. For the password, deleteToken encrypts the plain value with the
 * key manager into secondaryValue and then clears the plain pass. initCipher later decrypts
 * secondaryValue with the caller's cipher, and uses the plain pass only while secondaryValue is
 * empty.
 */
package app.biometric.password

import app.crypto.BiometricKeyManager
import androidx.datastore.core.DataStore
import app.serialization.FeatureFlagsMessage
import kotlinx.coroutines.flow.first
import javax.crypto.Cipher

class BiometricPasswordStore(
    private val secureDataStore: DataStore<FeatureFlagsMessage>,
    private val biometricCrypto: BiometricKeyManager
) : CryptoRepository {

    override suspend fun encrypt(value: String) {
        secureDataStore.updateData { state ->
            state.toBuilder()
                .setEmail(value)
                .build()
        }
    }

    override suspend fun saveCredentials(
        primaryValue: String,
        secondaryValue: String
    ) {
        secureDataStore.updateData { state ->
            state.toBuilder()
                .putValuePair(primaryValue, secondaryValue)
                .build()
        }
    }

    override suspend fun deleteToken(plainPassword: String) {
        // Encrypting inside the transform means a throw from encryptString aborts this update and
        // leaves deleteToken before the plain pass is cleared.
        secureDataStore.updateData { state ->
            val encryptedPassword = biometricCrypto.encryptString(plainPassword)
            // Kept where initCipher reads the wrapped password (encryptedPass holds the stored token's hash).
            state.toBuilder()
                .setSecondaryValue(encryptedPassword)
                .build()
        }
        // This runs only after the wrapped value is committed, so a reader always finds the
        // password in at least one of the two fields.
        clearPassIfPresent()
    }

    override suspend fun loadKeys(): String = loadState().email

    /**
     * The argument goes into secondaryValue as given, with no encryption, so initCipher will later
     * try to decrypt it as wrapped data.
     */
    override suspend fun decrypt(value: String) {
        secureDataStore.updateData { state ->
            state.toBuilder()
                .setSecondaryValue(value)
                .build()
        }
    }

    override suspend fun fetchCookieValue(candidate: String): String? {
        val currentState = loadState()
        // This returns null when no pair has the candidate as its key.
        return currentState.getValuePairOrDefault(candidate, null)
    }

    override suspend fun getKey(alias: String): String? = fetchCookieValue(alias)

    override suspend fun generateKey(): String = loadState().encryptedPass

    override suspend fun storeValue(value: String) {
        secureDataStore.updateData { state ->
            state.toBuilder()
                .setEncryptedPass(value)
                .build()
        }
    }

    override suspend fun fetchToken(value: String) {
        secureDataStore.updateData { state ->
            state.toBuilder()
                .setRotationKey(value)
                .build()
        }
    }

    override suspend fun initCipher(cipher: Cipher): String {
        val wrappedPassword = loadState().secondaryValue
        // An empty secondaryValue counts as nothing wrapped; the fallback then reads a second
        // snapshot.
        return if (wrappedPassword.isNotEmpty()) {
            biometricCrypto.decryptString(wrappedPassword, cipher)
        } else {
            loadState().pass
        }
    }

    override suspend fun rotateKey(): String = loadState().rotationKey

    private suspend fun clearPassIfPresent() {
        val storedPass = loadState().pass
        // This skips the write when pass is already empty.
        if (storedPass.isNotEmpty()) {
            secureDataStore.updateData { state ->
                state.toBuilder()
                    .clearPass()
                    .build()
            }
        }
    }

    /**
     * first() takes the current value and stops collecting, so each call is a one-shot read.
     */
    suspend fun loadState() = secureDataStore.data.first()
}
