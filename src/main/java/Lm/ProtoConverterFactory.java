/*
 * Supplies Retrofit converters for protobuf-lite messages. Both converter methods accept a type
 * only when it is a Class assignable to MessageLite, and otherwise return null, which tells
 * Retrofit to try the next registered factory. Response conversion finds the message's Parser by
 * reflection and hands it, together with the factory's extension registry, to
 * ProtoResponseBodyConverter. Request conversion goes to ProtoRequestBodyConverter.
 */
package Lm;

import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class ProtoConverterFactory extends Converter.Factory {
    private final ExtensionRegistryLite extensionRegistry;

    private ProtoConverterFactory(ExtensionRegistryLite extensionRegistryLite) {
        this.extensionRegistry = extensionRegistryLite;
    }

    public static ProtoConverterFactory create() {
        // create() passes a null registry, so responses are parsed without extensions.
        return new ProtoConverterFactory(null);
    }

    @Override
    public Converter requestBodyConverter(Type type, Annotation[] annotationArr, Annotation[] annotationArr2, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        return new ProtoRequestBodyConverter();
    }

    @Override
    public Converter responseBodyConverter(Type type, Annotation[] annotationArr, Retrofit retrofit) {
        if (!(type instanceof Class) || !MessageLite.class.isAssignableFrom((Class<?>) type)) {
            return null;
        }
        Class cls = (Class) type;
        Parser parser;
        try {
            // Tries the static parser() accessor first; if it is missing or not accessible, the
            // code falls back to the PARSER field below.
            parser = (Parser) cls.getDeclaredMethod("parser", null).invoke(null, null);
        } catch (InvocationTargetException e) {
            // An exception thrown inside parser() is rethrown as its cause, wrapped in a
            // RuntimeException, and does not trigger the fallback.
            throw new RuntimeException(e.getCause());
        } catch (NoSuchMethodException | IllegalAccessException e) {
            try {
                parser = (Parser) cls.getDeclaredField("PARSER").get(null);
            } catch (NoSuchFieldException | IllegalAccessException e1) {
                throw new IllegalArgumentException("Found a protobuf message but " + cls.getName() + " had no parser() method or PARSER field.", e1);
            }
        }
        return new ProtoResponseBodyConverter(parser, this.extensionRegistry);
    }
}
