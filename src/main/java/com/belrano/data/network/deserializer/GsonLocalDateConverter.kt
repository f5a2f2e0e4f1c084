/*
 * Converts LocalDate in both directions for Gson. serialize writes the ISO local date, and
 * deserialize parses only the first ISO_DATE_LENGTH characters of the string.
 */
package com.belrano.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.LocalDate
import java.time.format.DateTimeFormatter

/**
 * Writes and reads ISO-8601 dates such as "2027-01-10". A date-time read here keeps only its date.
 */
class GsonLocalDateConverter : JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {
    override fun serialize(
        src: LocalDate,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement = JsonPrimitive(src.format(DateTimeFormatter.ISO_LOCAL_DATE))

    /**
     * A blank string yields null. A string shorter than ten characters, or one that does not start
     * with a full date, makes LocalDate.parse throw DateTimeParseException.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LocalDate? = json.asString
        .takeIf { it.isNotBlank() }
        ?.let { LocalDate.parse(it.take(ISO_DATE_LENGTH), DateTimeFormatter.ISO_LOCAL_DATE) }

    private companion object {
        const val ISO_DATE_LENGTH = 10
    }
}
