/*
 * Manages keys whose material is held remotely in a KMS. Such a key proto carries only its format
 * as params, which holds a key URI, plus a version. To get a primitive, the manager looks up the
 * KmsClients client for that URI and returns the Aead it hands back. The key factory builds new
 * keys by copying the format into the params and stamping the manager's version. Validation then
 * checks that version on every key.
 */
package app.kms;

import com.google.crypto.tink.internal.KeyTypeManager;
import com.google.crypto.tink.internal.PrimitiveFactory;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.shaded.protobuf.MessageLite;

import crypto.Aead;
import crypto.KmsClients;
import crypto.Registry;

import proto.KeyData;
import proto.KmsAeadKey;
import proto.KmsAeadKeyFormat;

import validation.Validators;

import java.security.GeneralSecurityException;

public class KmsAeadKeyManager extends KeyTypeManager {

    KmsAeadKeyManager() {
        super(
            KmsAeadKey.class,
            new PrimitiveFactory(Aead.class) {
                @Override
                public Object getPrimitive(MessageLite key) throws GeneralSecurityException {
                    return createAead((KmsAeadKey) key);
                }

                // The same URI both selects the client and names the remote key that the client
                // wraps, so the returned Aead performs its work outside this process.
                public Aead createAead(KmsAeadKey kmsAeadKey) throws GeneralSecurityException {
                    String keyUri = kmsAeadKey.getParams().getKeyUri();
                    Aead aead = KmsClients.get(keyUri).getAead(keyUri);
                    return aead;
                }
            }
        );
    }

    public static void register(boolean z8) throws GeneralSecurityException {
        // Registers a fresh manager with Registry under its type URL. The flag z8 is passed
        // through unchanged.
        Registry.registerKeyManager(new KmsAeadKeyManager(), z8);
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.KmsAeadKey";
    }

    public int getVersion() {
        // Version 0 is stamped into new keys by the factory and required of every key by
        // validateKeyProto.
        return 0;
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        // REMOTE marks the key as a reference only: no secret bytes are stored in the proto.
        return KeyData.KeyMaterialType.REMOTE;
    }

    @Override
    public KmsAeadKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        return KmsAeadKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    public void validateKeyProto(KmsAeadKey kmsAeadKey) throws GeneralSecurityException {
        // Fails with GeneralSecurityException when the key's version does not match getVersion(),
        // here 0.
        Validators.validateVersion(kmsAeadKey.getVersion(), getVersion());
    }

    @Override
    public KeyTypeManager.KeyFactory keyFactory() {
        return new KeyTypeManager.KeyFactory(KmsAeadKeyFormat.class) {

            @Override
            public MessageLite createKey(MessageLite keyFormat) {
                return newKeyFromFormat((KmsAeadKeyFormat) keyFormat);
            }

            @Override
            public void validateKeyFormat(MessageLite keyFormat) {
                checkKeyFormat((KmsAeadKeyFormat) keyFormat);
            }

            // Any key format is accepted.
            public void checkKeyFormat(KmsAeadKeyFormat format) {
            }

            public KmsAeadKey newKeyFromFormat(KmsAeadKeyFormat format) {
                // The format object becomes the key params as it is, so no secret material is
                // generated. A format with URI U yields a key holding U and version 0.
                return (KmsAeadKey) KmsAeadKey.newBuilder().setParams(format).setVersion(KmsAeadKeyManager.this.getVersion()).build();
            }

            @Override
            public KmsAeadKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
                return KmsAeadKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }
        };
    }

    @Override
    public void validateKey(MessageLite key) throws GeneralSecurityException {
        validateKeyProto((KmsAeadKey) key);
    }
}
