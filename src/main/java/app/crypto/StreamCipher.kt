package app.crypto

import java.io.InputStream
import java.io.OutputStream

/**
 * Encrypts bytes into a stream and decrypts them back from one.
 */
interface StreamCipher {
    fun decryptFromStream(inputStream: InputStream): ByteArray
    fun encryptToStream(rawBytes: ByteArray, outputStream: OutputStream)
}
