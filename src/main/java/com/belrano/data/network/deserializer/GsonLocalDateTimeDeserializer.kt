/*
 * Turns a JSON string into a LocalDateTime for Gson, keeping the local date and time as written.
 */
package com.belrano.data.network.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Reads ISO-8601 date-times such as "2026-12-01T10:00:00"; an offset, if sent, is dropped.
 */
class GsonLocalDateTimeDeserializer : JsonDeserializer<LocalDateTime> {
    /**
     * A blank string yields null; any other text that ISO_DATE_TIME rejects makes parse throw
     * DateTimeParseException.
     */
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): LocalDateTime? = json.asString
        .takeIf { it.isNotBlank() }
        ?.let { LocalDateTime.parse(it, DateTimeFormatter.ISO_DATE_TIME) }
}
