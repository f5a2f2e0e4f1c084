/*
 * Encrypts and decrypts short strings with an RSA key pair kept in the Android keystore under a
 * fixed alias, whose private key requires user authentication. Encryption needs only the public
 * key and returns Base64 text. Decryption takes two steps: a caller first gets an initialised
 * cipher from createRsaDecryptCipher, then passes it to decryptString. Both sides fetch or lazily
 * generate the same pair, and a permanently invalidated key is deleted so a later call generates a
 * new pair.
 */
package app.crypto

import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import app.util.decodeBase64
import app.util.empty
import app.util.encodeBase64
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource
import kotlin.time.Duration.Companion.hours
import kotlin.time.DurationUnit

@Suppress("AvoidReservedWords", "TooGenericExceptionCaught")
object BiometricKeyManager {

    /**
     * 3 hours as seconds, 10800, which is applied only below Android R.
     */
    private val validitySeconds = 3.hours.toInt(unit = DurationUnit.SECONDS)
    /**
     * A getter, so a fresh spec is built on every access.
     */
    private val keySpec: KeyGenParameterSpec
        get() = KeyGenParameterSpec
            .Builder(
                KEY_ALIAS,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ).run {
                setBlockModes(KeyProperties.BLOCK_MODE_ECB)
                setDigests(KeyProperties.DIGEST_SHA256, KeyProperties.DIGEST_SHA512)
                setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP)
                setUserAuthenticationRequired(true)
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    setUserAuthenticationValidityDurationSeconds(validitySeconds)
                }
                build()
            }

    private fun deleteKey() {
        KeyStore.getInstance(HARDWARE_KEY_STORE)?.also { keyStore ->
            keyStore.load(null)
            keyStore.deleteEntry(KEY_ALIAS)
        }
    }

    private fun generateKeyPair(): KeyPair {
        return KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, HARDWARE_KEY_STORE)
            .apply {
                initialize(keySpec)
            }.generateKeyPair()
    }

    private fun getOrCreateKeyPair(): KeyPair {
        val keyStore = KeyStore.getInstance(HARDWARE_KEY_STORE)
        keyStore.load(null)

        val existingKeyEntry = keyStore.getEntry(KEY_ALIAS, null) as? KeyStore.PrivateKeyEntry
        return existingKeyEntry?.let {
            // The stored entry holds its public key only inside its certificate.
            KeyPair(existingKeyEntry.certificate.publicKey, existingKeyEntry.privateKey)
        } ?: generateKeyPair()
    }

    private fun createRsaEncryptCipher(): Cipher {
        return Cipher.getInstance(OAEP_PARAMS).also {
            val publicKey = getOrCreateKeyPair().public
            // The public key is rebuilt from its X.509 encoding, so the cipher encrypts with a
            // plain key object rather than the keystore's; OAEP uses SHA-512 as the main digest
            // and SHA-1 for MGF1, matching the decrypt side.
            it.init(
                Cipher.ENCRYPT_MODE,
                KeyFactory.getInstance(publicKey.algorithm)
                    .generatePublic(X509EncodedKeySpec(publicKey.encoded)),
                OAEPParameterSpec(
                    DIGEST_SHA512,
                    MGF_ALGORITHM_MGF1,
                    MGF1ParameterSpec.SHA1,
                    PSource.PSpecified.DEFAULT
                )
            )
        }
    }

    fun encryptString(input: String): String {
        return try {
            val rawBytes = input.toByteArray()
            val encryptedBytes = createRsaEncryptCipher().doFinal(rawBytes)
            encryptedBytes.encodeBase64()
        } catch (e: Exception) {
            String.empty()
        }
    }

    fun createRsaDecryptCipher(): Cipher {
        return try {
            Cipher.getInstance(OAEP_PARAMS).also {
                it.init(
                    Cipher.DECRYPT_MODE,
                    getOrCreateKeyPair().private,
                    OAEPParameterSpec(
                        DIGEST_SHA512,
                        MGF_ALGORITHM_MGF1,
                        MGF1ParameterSpec.SHA1,
                        PSource.PSpecified.DEFAULT
                    )
                )
            }
        } catch (e: KeyPermanentlyInvalidatedException) {
            // Removing the invalidated pair makes the next getOrCreateKeyPair generate a new one,
            // after which text encrypted under the old key can't be decrypted; the exception is
            // rethrown so the caller sees it.
            deleteKey()
            throw e
        }
    }

    fun decryptString(encryptedInput: String, cipher: Cipher): String {
        return try {
            val encryptedBytes = encryptedInput.decodeBase64()
            String(cipher.doFinal(encryptedBytes))
        } catch (e: Exception) {
            String.empty()
        }
    }

    private const val OAEP_PARAMS = "RSA/ECB/OAEPWITHSHA-512ANDMGF1PADDING"
    private const val DIGEST_SHA512 = "SHA-512"
    private const val MGF_ALGORITHM_MGF1 = "MGF1"
    private const val KEY_ALIAS = "biometric_auth_key"
    private const val HARDWARE_KEY_STORE = "AndroidKeyStore"
}
