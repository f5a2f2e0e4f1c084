/*
 * Codec contract: supplies a default value, and reads or writes values over streams as suspending
 * calls.
 */
package data.store;

import java.io.InputStream;
import java.io.OutputStream;

import kotlin.coroutines.Continuation;

public interface Serializer {
    Object getDefaultValue();

    Object readFrom(InputStream inputStream, Continuation continuation);

    Object writeTo(Object value, OutputStream outputStream, Continuation continuation);
}
