/*
 * Serializes feature flag messages for DataStore, encrypting on write and decrypting on read with
 * the StreamCipher.
 */
package app.serialization

import androidx.datastore.core.Serializer
import app.crashreport.ErrorReporter
import app.crypto.StreamCipher
import com.belrano.data.network.errors.BvNetworkError
import java.io.InputStream
import java.io.OutputStream

class FeatureFlagsSerializer(
    private val cryptor: StreamCipher,
    private val crashlytics: ErrorReporter,
) : Serializer<FeatureFlagsMessage> {

    override val defaultValue: FeatureFlagsMessage = FeatureFlagsMessage.getDefaultInstance()

    override suspend fun readFrom(input: InputStream): FeatureFlagsMessage {
        try {
            return FeatureFlagsMessage.parseFrom(cryptor.decryptFromStream(input))
        } catch (e: Exception) {
            crashlytics.reportNonFatalError(
                BvNetworkError.fromSerializerReadWriteFailure(e, "Failed to Read Input Stream")
            )
        }
        return defaultValue
    }

    /**
     * Write errors are reported and rethrown to DataStore.
     */
    override suspend fun writeTo(t: FeatureFlagsMessage, output: OutputStream) {
        try {
            // Encrypts the serialized bytes straight into DataStore's output stream.
            cryptor.encryptToStream(t.toByteArray(), output)
        } catch (e: Exception) {
            crashlytics.reportNonFatalError(
                BvNetworkError.fromSerializerReadWriteFailure(e, "Failed to Write to Output Stream")
            )
            throw e
        }
    }
}
