/*
 * Performs envelope encryption. Each encrypt call makes a fresh key from the template kept in
 * kekParams. That key's bytes are encrypted with the Aead kept in dekAead, using empty associated
 * data. The plaintext is encrypted with a primitive built from the fresh key, and the caller's
 * associated data applies only to that inner layer. The output is a 4-byte length, the wrapped
 * key, then the ciphertext. Decrypt splits the output at the length, unwraps the key through
 * dekAead and decrypts the rest.
 */
package app.kms;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.Registry;

import com.google.crypto.tink.proto.KeyTemplate;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

public final class KmsEnvelopeAead implements Aead {
    /**
     * An empty array is used as associated data for wrapping and unwrapping the key, so the
     * wrapped key is bound to no caller data.
     */
    private static final byte[] emptyAssociatedData = new byte[0];

    private final KeyTemplate kekParams;
    private final Aead dekAead;

    public KmsEnvelopeAead(KeyTemplate kekParams, Aead dekAead) {
        this.kekParams = kekParams;
        this.dekAead = dekAead;
    }

    // Prefixes the first array with its length and appends the second.
    private byte[] concatWithLength(byte[] bArr, byte[] bArr2) {
        // For example, a 3-byte first array and a 5-byte second array give 4 + 3 + 5 = 12 bytes.
        // The first four bytes are 0,0,0,3 because ByteBuffer writes big-endian by default.
        return ByteBuffer.allocate(bArr.length + 4 + bArr2.length).putInt(bArr.length).put(bArr).put(bArr2).array();
    }

    @Override
    public byte[] decrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException {
        try {
            ByteBuffer wrap = ByteBuffer.wrap(bArr);
            int length = wrap.getInt();
            // The length must be positive and fit after the 4-byte prefix. For a 10-byte input,
            // values from 1 to 6 pass; 0 or 7 are rejected.
            if (length <= 0 || length > bArr.length - 4) {
                throw new GeneralSecurityException("invalid ciphertext");
            }
            byte[] bArr3 = new byte[length];
            wrap.get(bArr3, 0, length);
            byte[] bArr4 = new byte[wrap.remaining()];
            wrap.get(bArr4, 0, wrap.remaining());
            byte[] decrypt = this.dekAead.decrypt(bArr3, emptyAssociatedData);
            return Registry.getPrimitive(this.kekParams.getTypeUrl(), decrypt, Aead.class).decrypt(bArr4, bArr2);
        } catch (IndexOutOfBoundsException | BufferUnderflowException | NegativeArraySizeException e) {
            throw new GeneralSecurityException("invalid ciphertext", e);
        }
    }

    @Override
    public byte[] encrypt(byte[] bArr, byte[] bArr2) throws GeneralSecurityException {
        // A new key is generated on every call, so encrypting the same plaintext twice uses two
        // different inner keys.
        byte[] byteArray = Registry.newKey(this.kekParams).toByteArray();
        return concatWithLength(this.dekAead.encrypt(byteArray, emptyAssociatedData), Registry.getPrimitive(this.kekParams.getTypeUrl(), byteArray, Aead.class).encrypt(bArr, bArr2));
    }
}
