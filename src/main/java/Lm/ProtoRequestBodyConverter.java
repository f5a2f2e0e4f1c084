/*
 * Turns a protobuf message into an HTTP request body for Retrofit. convert casts its argument to
 * MessageLite, so an argument of any other type fails with a ClassCastException.
 */
package Lm;

import com.google.protobuf.MessageLite;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

final class ProtoRequestBodyConverter implements Converter {
    /**
     * Built once when the class loads and reused for every request.
     */
    private static final MediaType MEDIA_TYPE = MediaType.get("application/x-protobuf");

    /**
     * Serializes the whole message into memory and sends it as application/x-protobuf.
     */
    public RequestBody toRequestBody(MessageLite value) {
        byte[] content = value.toByteArray();
        return RequestBody.create(MEDIA_TYPE, content);
    }

    @Override
    public Object convert(Object obj) {
        return toRequestBody((MessageLite) obj);
    }

}
