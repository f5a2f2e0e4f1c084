/*
 * Converts routing work result entries between JSON objects and
 * EntryPayload.RoutingWorkResultPayload through Moshi. fromJson matches keys against options and
 * skips unknown ones. It requires id and workType, which go to the constructor, while entryType is
 * optional and only replaces the constructed value when present. toJson writes all three fields in
 * a fixed order, using sub-adapters that the constructor fetched from Moshi.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingWorkType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * JsonAdapter for (de)serialization of [EntryPayload.RoutingWorkResultPayload].
 */
@Suppress(
    "DEPRECATED_JAVA_ANNOTATION",
    "SpellCheckingInspection"
)
public class EntryPayload_RoutingWorkResultPayloadJsonAdapter
public constructor(moshi: Moshi) :
        JsonAdapter<EntryPayload.RoutingWorkResultPayload>() {
    // selectName returns each name's position here (id 0, workType 1, entryType 2), which the when
    // branches in fromJson rely on.
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "workType",
            "entryType"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val routingWorkTypeAdapter: JsonAdapter<RoutingWorkType> =
            moshi.adapter(RoutingWorkType::class.java,
            emptySet(), "workType")

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
        moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

    public override fun toString(): String = buildString(59) {
        append("GeneratedJsonAdapter(").append("EntryPayload.RoutingWorkResultPayload")
            append(')')
        }

    public override fun fromJson(reader: JsonReader): EntryPayload.RoutingWorkResultPayload {
        reader.beginObject()
        var id_: String? = null
        var workType: RoutingWorkType? = null
        var entryType: ConversationEntryType? = null
        // Keys may come in any order, and a repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws unexpectedNull at once, while an absent key is only
                // detected by the checks after endObject.
                0 -> id_ = stringAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("id",
                        "id",
                        reader)
                1 -> workType = routingWorkTypeAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("workType",
                        "workType",
                        reader)
                2 -> entryType = conversationEntryTypeAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("entryType",
                        "entryType",
                        reader)
            }
        }
        reader.endObject()
        // For {"workType":…} with no id, this check throws missingProperty for id before workType
        // is examined.
        if (id_ == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        }
        if (workType == null) {
            throw JsonErrors.missingProperty("workType", "workType",
                    reader)
        }

        // entryType isn't a constructor argument, so it is assigned afterwards, and left unchanged
        // when the JSON omitted it.
        return (EntryPayload.RoutingWorkResultPayload(id_,
                workType)).apply {

            this@apply.entryType = entryType ?: this@apply.entryType
        }
    }

    // Passing null throws; a caller that needs to write JSON null must use nullSafe().
    public override fun toJson(writer: JsonWriter, value_: EntryPayload.RoutingWorkResultPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("workType")
        routingWorkTypeAdapter.toJson(writer, value_.workType)
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value_.entryType)
        writer.endObject()
    }
}
