/*
 * Manages envelope keys whose params name a remote key-encryption key by URI plus a template for
 * per-message keys. To get a primitive, the manager looks up the KMS client for the URI and wraps
 * its Aead in a KmsEnvelopeAead together with the template. The key factory rejects formats
 * lacking either part. It then builds keys by copying the format into the params with version 0,
 * and validation requires that version. The manager is registered with Registry under the envelope
 * key type URL.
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
import proto.KmsEnvelopeAeadKey;
import proto.KmsEnvelopeAeadKeyFormat;

import validation.Validators;

import java.security.GeneralSecurityException;

public class KmsEnvelopeAeadKeyManager extends KeyTypeManager {

    KmsEnvelopeAeadKeyManager() {
        super(
            KmsEnvelopeAeadKey.class,
            new PrimitiveFactory(Aead.class) {
                @Override
                public Object getPrimitive(MessageLite key) throws GeneralSecurityException {
                    return createAead((KmsEnvelopeAeadKey) key);
                }

                public Aead createAead(KmsEnvelopeAeadKey envelopeKey) throws GeneralSecurityException {
                    String kekUri = envelopeKey.getParams().getKekUri();
                    Aead aead = KmsClients.get(kekUri).getAead(kekUri);
                    // The remote Aead fills KmsEnvelopeAead's dekAead slot and the DEK template
                    // fills its kekParams slot. So the remote key wraps the per-message keys,
                    // which are made from the template.
                    return new KmsEnvelopeAead(envelopeKey.getParams().getDekTemplate(), aead);
                }
            }
        );
    }

    public static void register(boolean z8) throws GeneralSecurityException {
        // Registers a fresh manager with Registry. The flag z8 is passed through unchanged.
        Registry.registerKeyManager(new KmsEnvelopeAeadKeyManager(), z8);
    }

    @Override
    public String getKeyType() {
        return "type.googleapis.com/google.crypto.tink.KmsEnvelopeAeadKey";
    }

    public int getVersion() {
        // Version 0 is stamped into new keys by the factory and required of every key by
        // validateKeyProto.
        return 0;
    }

    @Override
    public KeyData.KeyMaterialType keyMaterialType() {
        // REMOTE marks the key as a reference: only the URI and template are stored, never secret
        // bytes.
        return KeyData.KeyMaterialType.REMOTE;
    }

    @Override
    public KmsEnvelopeAeadKey parseKey(ByteString byteString) throws InvalidProtocolBufferException {
        return KmsEnvelopeAeadKey.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
    }

    public void validateKeyProto(KmsEnvelopeAeadKey envelopeKey) throws GeneralSecurityException {
        // Fails with GeneralSecurityException when the key's version does not match 0.
        Validators.validateVersion(envelopeKey.getVersion(), getVersion());
    }

    @Override
    public KeyTypeManager.KeyFactory keyFactory() {
        return new KeyTypeManager.KeyFactory(KmsEnvelopeAeadKeyFormat.class) {

            @Override
            public MessageLite createKey(MessageLite keyFormat) {
                return newKeyFromFormat((KmsEnvelopeAeadKeyFormat) keyFormat);
            }

            @Override
            public void validateKeyFormat(MessageLite keyFormat) throws GeneralSecurityException {
                checkKeyFormat((KmsEnvelopeAeadKeyFormat) keyFormat);
            }

            public void checkKeyFormat(KmsEnvelopeAeadKeyFormat format) throws GeneralSecurityException {
                // Both parts are required because encryption needs the URI to reach the remote key
                // and the template to make per-message keys. A format with a URI but no template
                // fails here, and so does one with a template and an empty URI.
                if (format.getKekUri().isEmpty() || !format.hasDekTemplate()) {
                    throw new GeneralSecurityException("invalid key format: missing KEK URI or DEK template");
                }
            }

            public KmsEnvelopeAeadKey newKeyFromFormat(KmsEnvelopeAeadKeyFormat format) {
                // The validated format becomes the key params as it is, so the key holds only
                // references and version 0.
                return (KmsEnvelopeAeadKey) KmsEnvelopeAeadKey.newBuilder().setParams(format).setVersion(KmsEnvelopeAeadKeyManager.this.getVersion()).build();
            }

            @Override
            public KmsEnvelopeAeadKeyFormat parseKeyFormat(ByteString byteString) throws InvalidProtocolBufferException {
                return KmsEnvelopeAeadKeyFormat.parseFrom(byteString, ExtensionRegistryLite.getEmptyRegistry());
            }
        };
    }

    @Override
    public void validateKey(MessageLite key) throws GeneralSecurityException {
        validateKeyProto((KmsEnvelopeAeadKey) key);
    }
}
