/*
 * Converts routing result entries between JSON objects and EntryPayload.RoutingResultPayload
 * through Moshi. The constructor fetches one sub-adapter per field type from the given Moshi
 * instance. fromJson matches each key against options, decodes its value with the matching
 * sub-adapter, and then checks that the six constructor fields were all seen before building the
 * payload. entryType and isEwtAvailable are set after construction, and only when the JSON
 * supplied them. toJson writes all eight fields in a fixed order, and no state changes between
 * calls.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.EstimatedWaitTime
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.routing.RoutingFailureType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonErrors

/**
 * JsonAdapter for (de)serialization of [EntryPayload.RoutingResultPayload].
 */
@Suppress(
    "DEPRECATED_JAVA_ANNOTATION",
    "SpellCheckingInspection"
)
public class EntryPayload_RoutingResultPayloadJsonAdapter
public constructor(moshi: Moshi) :
        JsonAdapter<EntryPayload.RoutingResultPayload>() {
    // The position of each name here is the index selectName returns, so "id" is 0 and
    // "isEwtAvailable" is 7; reordering these strings means renumbering the when branches in
    // fromJson to match.
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "recordId",
            "failureType",
            "routingType",
            "failureReason",
            "estimatedWaitTime",
            "entryType",
            "isEwtAvailable"
    )

    // This single String adapter decodes and encodes id, recordId and failureReason; the "id"
    // passed here only labels errors from the adapter lookup.
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "id")

    private val routingFailureTypeAdapter: JsonAdapter<RoutingFailureType> =
            moshi.adapter(RoutingFailureType::class.java,
            emptySet(), "failureType")

    private val routingTypeAdapter: JsonAdapter<RoutingType> =
            moshi.adapter(RoutingType::class.java,
            emptySet(), "routingType")

    private val estimatedWaitTimeAdapter: JsonAdapter<EstimatedWaitTime> =
            moshi.adapter(EstimatedWaitTime::class.java,
            emptySet(), "estimatedWaitTime")

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
            moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

    // Requesting the primitive boolean type gives an adapter for a non-null value, which fits the
    // non-null isEwtAvailable written in toJson.
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isEwtAvailable")

    public override fun toString(): String = buildString(55) {
            append("GeneratedJsonAdapter(").append("EntryPayload.RoutingResultPayload")
            append(')')
        }

    // Reads one JSON object into a RoutingResultPayload and throws unexpectedNull for an explicit
    // null or missingProperty for an absent required key.
    public override fun fromJson(reader: JsonReader): EntryPayload.RoutingResultPayload {
        reader.beginObject()
        var id_: String? = null
        var recordId: String? = null
        var failureType: RoutingFailureType? = null
        var routingType: RoutingType? = null
        var failureReason: String? = null
        var estimatedWaitTime: EstimatedWaitTime? = null
        var entryType: ConversationEntryType? = null
        var isEwtAvailable: Boolean? = null
        // Keys may arrive in any order; a repeated key simply overwrites the value read earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key that is present with a JSON null value fails here at once, which differs
                // from a key that is absent entirely, caught by the checks after the loop.
                0 -> id_ = stringAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("id",
                        "id",
                        reader)
                1 -> recordId = stringAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("recordId",
                        "recordId",
                        reader)
                2 -> failureType = routingFailureTypeAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("failureType",
                        "failureType",
                        reader)
                3 -> routingType = routingTypeAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("routingType",
                        "routingType",
                        reader)
                4 -> failureReason = stringAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("failureReason",
                        "failureReason",
                        reader)
                5 -> estimatedWaitTime = estimatedWaitTimeAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("estimatedWaitTime",
                        "estimatedWaitTime",
                        reader)
                6 -> entryType = conversationEntryTypeAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("entryType",
                        "entryType",
                        reader)
                7 -> isEwtAvailable = booleanAdapter.fromJson(reader) ?: throw
                        JsonErrors.unexpectedNull("isEwtAvailable",
                        "isEwtAvailable",
                        reader)
            }
        }
        reader.endObject()
        // Checked in this order, so for {"id":"a"} the error reports recordId, the first required
        // field still null.
        if (id_ == null) {
            throw JsonErrors.missingProperty("id", "id", reader)
        }
        if (recordId == null) {
            throw JsonErrors.missingProperty("recordId", "recordId", reader)
        }
        if (failureType == null) {
            throw JsonErrors.missingProperty("failureType", "failureType",
                    reader)
        }
        if (routingType == null) {
            throw JsonErrors.missingProperty("routingType", "routingType",
                    reader)
        }
        if (failureReason == null) {
            throw JsonErrors.missingProperty("failureReason", "failureReason",
                    reader)
        }
        if (estimatedWaitTime == null) {
            throw JsonErrors.missingProperty("estimatedWaitTime",
                    "estimatedWaitTime", reader)
        }

        // entryType and isEwtAvailable aren't constructor arguments; if the JSON lacked them, the
        // elvis keeps whatever value the constructed object already holds.
        return EntryPayload.RoutingResultPayload(
            id_, recordId,
                failureType, routingType,
                failureReason,
                    estimatedWaitTime).apply {
            this.entryType = entryType ?: this.entryType
            this.isEwtAvailable = isEwtAvailable ?: this.isEwtAvailable
        }
    }

    // A null value is rejected rather than written as JSON null, so callers needing nulls must
    // wrap this adapter with nullSafe().
    public override fun toJson(writer: JsonWriter, value_: EntryPayload.RoutingResultPayload?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in this fixed order whatever order they were read in, and keys
        // skipped in fromJson aren't written back.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("recordId")
        stringAdapter.toJson(writer, value_.recordId)
        writer.name("failureType")
        routingFailureTypeAdapter.toJson(writer, value_.failureType)
        writer.name("routingType")
        routingTypeAdapter.toJson(writer, value_.routingType)
        writer.name("failureReason")
        stringAdapter.toJson(writer, value_.failureReason)
        writer.name("estimatedWaitTime")
        estimatedWaitTimeAdapter.toJson(writer, value_.estimatedWaitTime)
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value_.entryType)
        writer.name("isEwtAvailable")
        booleanAdapter.toJson(writer, value_.isEwtAvailable)
        writer.endObject()
    }
}
