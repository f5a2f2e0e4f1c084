package app.crypto

import javax.crypto.Cipher

/**
 * Gives ciphers under one stored key: a fresh one for encrypting, and one for decrypting with the
 * IV the encryption produced.
 */
interface CipherProvider {
    fun createEncryptCipher(): Cipher
    fun createDecryptCipher(iv: ByteArray): Cipher
}
