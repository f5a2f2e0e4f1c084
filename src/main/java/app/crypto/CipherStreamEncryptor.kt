/*
 * Frames ciphertext in a stream as one IV-length byte, then the IV, then the ciphertext up to the
 * end of the stream, so decryption reads the fields back in the same order.
 */
package app.crypto

import java.io.InputStream
import java.io.OutputStream

class CipherStreamEncryptor(private val cipherProvider: CipherProvider) : StreamCipher {
    override fun decryptFromStream(inputStream: InputStream): ByteArray {
        // Read IV
        val ivLength = inputStream.read()
        val iv = ByteArray(ivLength).also { inputStream.read(it) }

        // Read ciphertext
        val encryptedData = inputStream.readBytes()
        // For example, a 16-byte AES-CBC IV gives 1 + 16 header bytes before the ciphertext.
        return cipherProvider.createDecryptCipher(iv).doFinal(encryptedData)
    }

    override fun encryptToStream(rawBytes: ByteArray, outputStream: OutputStream) {
        cipherProvider.createEncryptCipher().run {
            val encrypted = doFinal(rawBytes)
            outputStream.write(iv.size) // 1 byte.
            outputStream.write(iv)      // Up to 255 bytes.
            outputStream.write(encrypted)
        }
    }
}
