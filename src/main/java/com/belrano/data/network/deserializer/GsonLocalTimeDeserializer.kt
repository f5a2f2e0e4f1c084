/*
 * Gson adapter turning a JSON string into a LocalTime with the ISO local-time format; a blank
 * string yields null instead of reaching the parser.
 */
package com.belrano.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/**
 * Reads ISO-8601 times such as "10:15" or "10:15:30".
 */
class GsonLocalTimeDeserializer : JsonDeserializer<LocalTime> {
    /**
     * Text that is not a valid ISO time, such as "25:00", makes LocalTime.parse throw
     * DateTimeParseException out of this method.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LocalTime? = json.asString
        .takeIf { it.isNotBlank() }
        ?.let { LocalTime.parse(it, DateTimeFormatter.ISO_LOCAL_TIME) }
}
