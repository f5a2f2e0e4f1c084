/*
 * Holds key material as a private ByteString copy. create requires a non-null SecretKeyAccess, and
 * a null keyBytes array fails in ByteString.of with NullPointerException. size reports the key
 * length in bytes.
 */
package app.crypto2;

import com.google.crypto.tink.SecretKeyAccess;

public final class SecretKeyHandle {
    private final ByteString key;

    private SecretKeyHandle(ByteString byteString) {
        this.key = byteString;
    }

    public static SecretKeyHandle create(byte[] keyBytes, SecretKeyAccess secretKeyAccess) {
        if (secretKeyAccess == null) {
            throw new NullPointerException("SecretKeyAccess required");
        }
        return new SecretKeyHandle(ByteString.of(keyBytes));
    }

    public int size() {
        return this.key.size();
    }
}
