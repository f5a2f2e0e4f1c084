package app.serialization;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

/**
 * The stored sign-in data (proto3, lite runtime): email, plain and encrypted password, the
 * secondary value, the rotation key and a map of name/value pairs.
 */
public final class FeatureFlagsMessage
        extends GeneratedMessageLite<FeatureFlagsMessage, FeatureFlagsMessage.Builder>
        implements MessageLiteOrBuilder {

    private String email_ = "";
    private String pass_ = "";
    private String encryptedPass_ = "";
    private String secondaryValue_ = "";
    private String rotationKey_ = "";
    private MapFieldLite<String, String> valuePair_ = MapFieldLite.emptyMapField();

    private FeatureFlagsMessage() {
    }

    public String getEmail() {
        return email_;
    }

    public String getPass() {
        return pass_;
    }

    public String getEncryptedPass() {
        return encryptedPass_;
    }

    public String getSecondaryValue() {
        return secondaryValue_;
    }

    public String getRotationKey() {
        return rotationKey_;
    }

    public String getValuePairOrDefault(String key, String defaultValue) {
        return valuePair_.containsKey(key) ? valuePair_.get(key) : defaultValue;
    }

    private MapFieldLite<String, String> mutableValuePair() {
        if (!valuePair_.isMutable()) {
            valuePair_ = valuePair_.mutableCopy();
        }
        return valuePair_;
    }

    private static final class ValuePairDefaultEntryHolder {
        static final MapEntryLite<String, String> defaultEntry = MapEntryLite.newDefaultInstance(
                WireFormat.FieldType.STRING, "", WireFormat.FieldType.STRING, "");
    }

    public static FeatureFlagsMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static FeatureFlagsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static final class Builder
            extends GeneratedMessageLite.Builder<FeatureFlagsMessage, Builder>
            implements MessageLiteOrBuilder {

        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setEmail(String value) {
            copyOnWrite();
            instance.email_ = value;
            return this;
        }

        public Builder setPass(String value) {
            copyOnWrite();
            instance.pass_ = value;
            return this;
        }

        public Builder clearPass() {
            copyOnWrite();
            instance.pass_ = DEFAULT_INSTANCE.pass_;
            return this;
        }

        public Builder setEncryptedPass(String value) {
            copyOnWrite();
            instance.encryptedPass_ = value;
            return this;
        }

        public Builder setSecondaryValue(String value) {
            copyOnWrite();
            instance.secondaryValue_ = value;
            return this;
        }

        public Builder setRotationKey(String value) {
            copyOnWrite();
            instance.rotationKey_ = value;
            return this;
        }

        public Builder putValuePair(String key, String value) {
            copyOnWrite();
            instance.mutableValuePair().put(key, value);
            return this;
        }
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new FeatureFlagsMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "email_", "pass_", "encryptedPass_", "secondaryValue_", "rotationKey_",
                        "valuePair_", ValuePairDefaultEntryHolder.defaultEntry,
                };
                String info = "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0001\u0000\u0000"
                        + "\u0001\u0208\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u00062";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER: {
                Parser<FeatureFlagsMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (FeatureFlagsMessage.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<FeatureFlagsMessage>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
        }
        throw new UnsupportedOperationException();
    }

    private static final FeatureFlagsMessage DEFAULT_INSTANCE;

    static {
        FeatureFlagsMessage defaultInstance = new FeatureFlagsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(FeatureFlagsMessage.class, defaultInstance);
    }

    private static volatile Parser<FeatureFlagsMessage> PARSER;
}
