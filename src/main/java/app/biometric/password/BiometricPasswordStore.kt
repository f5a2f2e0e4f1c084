package app.biometric.password

import app.crypto.BiometricKeyManager
import data.store.Transactor
import kotlinx.coroutines.flow.first
import javax.crypto.Cipher

class BiometricPasswordStore(
    private val secureDataStore: Transactor,
    private val biometricCrypto: BiometricKeyManager
) : CryptoRepository {

    override suspend fun savePrimaryValue(value: String) {
        secureDataStore.edit { state ->
            state.toBuilder()
                .setPrimaryValue(value)
                .build()
        }
    }

    override suspend fun savePair(
        primaryValue: String,
        secondaryValue: String
    ) {
        secureDataStore.edit { state ->
            state.toBuilder()
                .setValuePair(primaryValue, secondaryValue)
                .build()
        }
    }

    override suspend fun savePassword(plainPassword: String) {
        secureDataStore.edit { state ->
            val encryptedPassword = biometricCrypto.encryptString(plainPassword)
            state.toBuilder()
                .setEncryptedPass(encryptedPassword)
                .build()
        }
        // Runs only after the encrypted copy is committed, so if encryption or the edit fails the
        // plain pass stays rather than both being lost.
        clearPassIfPresent()
    }

    override suspend fun loadKeys(): String = loadState().email

    override suspend fun saveSecondaryValue(value: String) {
        secureDataStore.edit { state ->
            state.toBuilder()
                .setSecondaryValue(value)
                .build()
        }
    }

    override suspend fun verifyPassword(candidate: String): Boolean {
        val currentState = loadState()
        return currentState.matchesPassword(candidate, null)
    }

    override suspend fun generateKey(): String = loadState().encryptedPass

    override suspend fun saveTertiaryValue(value: String) {
        secureDataStore.edit { state ->
            state.toBuilder()
                .setTertiaryValue(value)
                .build()
        }
    }

    override suspend fun initCipher(cipher: Cipher): String {
        val wrappedPassword = loadState().secondaryValue
        // An empty secondaryValue means nothing to decrypt, so the stored pass is returned as is;
        // each branch reads its own snapshot.
        return if (wrappedPassword.isNotEmpty()) {
            biometricCrypto.decryptString(wrappedPassword, cipher)
        } else {
            loadState().pass
        }
    }

    override suspend fun rotateKey(): String = loadState().rotationKey

    private suspend fun clearPassIfPresent() {
        val storedPass = loadState().pass
        // Skips the write when pass is already empty, so a save without a plain pass costs one
        // read and no extra edit.
        if (storedPass.isNotEmpty()) {
            secureDataStore.edit { state ->
                state.toBuilder()
                    .clearPass()
                    .build()
            }
        }
    }

    /**
     * first() returns one current snapshot and stops collecting; callers never see later edits.
     */
    suspend fun loadState() = secureDataStore.data.first()
}
