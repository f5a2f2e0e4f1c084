/*
 * Lets Retrofit write enum arguments into string-based request parts such as query or path values,
 * preferring each constant's Gson @SerializedName value.
 */
package net.renladex.enums

import com.google.gson.annotations.SerializedName
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

class EnumNameConverterFactory : Converter.Factory() {

    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? =
        if (type is Class<*> && type.isEnum)
            /**
             * Other types return null so Retrofit tries later factories.
             */
            Converter<Enum<*>, String> { value ->
                serializedNameOf(value)
            }
        else
            null

    // Uses the constant's @SerializedName value if present, otherwise its toString()
    private fun serializedNameOf(e: Enum<*>): String {
        val serializedName = try {
            // Reads the annotation from the constant's public field, found by name; a failed
            // lookup counts as no annotation.
            e::class.java.getField(e.name).getAnnotation(SerializedName::class.java)?.value
        } catch (_: Exception) {
            null
        }

        return serializedName ?: e.toString()
    }
}
