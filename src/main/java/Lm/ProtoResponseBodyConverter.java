/*
 * Turns an HTTP response body into a protobuf message by streaming its bytes through the given
 * Parser. The extension registry is passed to the parser only when it is non-null.
 */
package Lm;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import okhttp3.ResponseBody;

import retrofit2.Converter;

final class ProtoResponseBodyConverter implements Converter {

    private final ExtensionRegistryLite extensionRegistry;
    private final Parser<MessageLite> parser;

    ProtoResponseBodyConverter(Parser<MessageLite> parser, ExtensionRegistryLite extensionRegistry) {
        this.parser = parser;
        this.extensionRegistry = extensionRegistry;
    }

    public MessageLite fromResponseBody(ResponseBody value) {
        try {
            if (this.extensionRegistry == null) {
                return this.parser.parseFrom(value.byteStream());
            }
            return this.parser.parseFrom(value.byteStream(), this.extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
            // Malformed bytes surface as an unchecked RuntimeException that wraps the parse error.
            throw new RuntimeException(e);
        } finally {
            // The body is closed on every path, after a successful parse or a failed one, which
            // releases its resources.
            value.close();
        }
    }

    @Override
    public Object convert(Object obj) {
        return fromResponseBody((ResponseBody) obj);
    }

}
