/*
 * Converts typing indicator entries between JSON objects and EntryPayload.TypingIndicatorPayload
 * through Moshi. fromJson reads keys in any order, skips unknown ones and requires id and
 * startedTimestamp for the constructor. entryType is optional, assigned after construction, and
 * only when the JSON supplied it. toJson writes all three fields back in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * JsonAdapter for (de)serialization of [EntryPayload.TypingIndicatorPayload].
 */
@Suppress(
    "DEPRECATED_JAVA_ANNOTATION",
    "SpellCheckingInspection"
)
public class EntryPayload_TypingIndicatorPayloadJsonAdapter
public constructor(moshi: Moshi) :
        JsonAdapter<EntryPayload.TypingIndicatorPayload>() {
    // Index order here (id 0, startedTimestamp 1, entryType 2) must match the branches in
    // fromJson.
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "startedTimestamp",
            "entryType"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    // The primitive long adapter reads startedTimestamp as a JSON number into a non-null Long.
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "startedTimestamp")

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
        moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

    public override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("EntryPayload.TypingIndicatorPayload")
        append(')')
    }

    public override fun fromJson(reader: JsonReader): EntryPayload.TypingIndicatorPayload {
        reader.beginObject()
        var id_: String? = null
        var startedTimestamp: Long? = null
        var entryType: ConversationEntryType? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> id_ = stringAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("id",
                        "id",
                        reader)
                // A startedTimestamp given as JSON null throws here at once, while an absent one
                // is caught after the loop.
                1 -> startedTimestamp = longAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("startedTimestamp",
                        "startedTimestamp", reader)
                2 -> entryType = conversationEntryTypeAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("entryType",
                        "entryType",
                        reader)
            }
        }
        reader.endObject()
        // For {"startedTimestamp":5} with no id, this throws missingProperty for id.
        if (id_ == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        }
        if (startedTimestamp == null) {
            throw JsonErrors.missingProperty("startedTimestamp",
                    "startedTimestamp", reader)
        }

        // entryType is set after construction; when it was absent, the elvis keeps the value the
        // payload was built with.
        return EntryPayload.TypingIndicatorPayload(
            id_, startedTimestamp).apply {

            this@apply.entryType = entryType ?: this@apply.entryType
        }
    }

    public override fun toJson(writer: JsonWriter, value_: EntryPayload.TypingIndicatorPayload?) {
        // Null input is refused with a NullPointerException; wrap the adapter in nullSafe() to
        // emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys skipped during fromJson are not written back here.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("startedTimestamp")
        longAdapter.toJson(writer, value_.startedTimestamp)
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value_.entryType)
        writer.endObject()
    }
}
