/*
 * Supplies AES/CBC/PKCS7 ciphers backed by one named key in the Android keystore, creating that
 * key on first use. Each cipher request looks the key up in the given KeyStore and, if no
 * secret-key entry exists under keyName, generates one through the provider named by keyStoreName,
 * so both must refer to the same loaded store.
 */
package app.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec

class AesKeyStoreCipherProvider(
    private val keyName: String,
    private val keyStore: KeyStore,
    private val keyStoreName: String
) : CipherProvider {
    /**
     * Randomized encryption is required, so the keystore picks the IV at encrypt time; callers
     * read it from the returned cipher and pass it back to createDecryptCipher.
     */
    private val keySpec: KeyGenParameterSpec = KeyGenParameterSpec.Builder(
        keyName,
        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
    ).run {
        setBlockModes(KeyProperties.BLOCK_MODE_CBC)
        setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
        setUserAuthenticationRequired(false)
        setRandomizedEncryptionRequired(true)
        build()
    }

    private fun generateSecretKey(): SecretKey {
        return KeyGenerator
            .getInstance(
                KeyProperties.KEY_ALGORITHM_AES,
                keyStoreName
            )
            .run {
                init(keySpec)
                generateKey()
            }
    }

    private fun getOrCreateSecretKey(): SecretKey {
        // An entry that is absent or not a secret key falls through to generateSecretKey.
        return (keyStore.getEntry(keyName, null) as? KeyStore.SecretKeyEntry)?.let { secretKeyEntry ->
            secretKeyEntry.secretKey
        } ?: generateSecretKey()
    }

    override fun createEncryptCipher(): Cipher {
        return Cipher.getInstance(
            "${KeyProperties.KEY_ALGORITHM_AES}/" +
            "${KeyProperties.BLOCK_MODE_CBC}/" +
            KeyProperties.ENCRYPTION_PADDING_PKCS7
        ).apply { init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey()) }
    }

    override fun createDecryptCipher(iv: ByteArray): Cipher {
        return Cipher.getInstance(
            "${KeyProperties.KEY_ALGORITHM_AES}/" +
            "${KeyProperties.BLOCK_MODE_CBC}/" +
            KeyProperties.ENCRYPTION_PADDING_PKCS7
        ).apply { init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(), IvParameterSpec(iv)) }
    }
}
