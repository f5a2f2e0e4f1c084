/*
 * Builds a FeatureFlagsSerializer whose data passes through CipherStreamEncryptor, using an AES
 * keystore key named AUTH_DATA_KEY. Each create call makes a new factory, loads the Android
 * keystore and wires a new cipher provider. The key itself persists in the keystore, so successive
 * instances share it.
 */
package app.crypto

import app.crashreport.ErrorReporter
import app.serialization.FeatureFlagsSerializer
import java.security.KeyStore

class SecureStorageFactory {

    private fun createCipherProvider(): CipherProvider {
        return AesKeyStoreCipherProvider(
            keyName = "AUTH_DATA_KEY",
            keyStore = loadKeyStore(),
            keyStoreName = "AndroidKeyStore"
        )
    }

    private fun createStreamCipher(cipherProvider: CipherProvider): StreamCipher {
        return CipherStreamEncryptor(cipherProvider)
    }

    private fun createSecureStorage(bvCrashlytics: ErrorReporter): FeatureFlagsSerializer {
        return FeatureFlagsSerializer(
            cryptor = createStreamCipher(createCipherProvider()),
            crashlytics = bvCrashlytics
        )
    }

    private fun loadKeyStore(): KeyStore {
        // load(null) must run before the store is queried for the key entry.
        return KeyStore.getInstance("AndroidKeyStore").apply {
            load(null)
        }
    }

    companion object {
        fun create(bvCrashlytics: ErrorReporter): FeatureFlagsSerializer =
            SecureStorageFactory().createSecureStorage(bvCrashlytics)
    }
}
