/*
 * Converts ConversationEntrySerializedPayloadResponse to and from a JSON object with seven
 * required keys. Each value is handed to a String, CoreParticipant, ConversationEntryType or Long
 * adapter, all taken from the Moshi instance at construction. fromJson gathers values in nullable
 * locals while it reads keys in any order. It builds the object only after the closing brace, so a
 * missing key is found only once the whole object is read. toJson writes the same seven keys in a
 * fixed order, using the JSON names where they differ from property names: payload as entryPayload
 * and timestamp as transcriptedTimestamp.
 */
package com.salesforce.android.smi.network.internal.dto.response

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.ConversationEntryType
import com.salesforce.android.smi.network.data.domain.participant.CoreParticipant
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

import com.squareup.moshi.internal.Util as Alignment

internal class ConversationEntrySerializedPayloadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ConversationEntrySerializedPayloadResponse>() {
    @Volatile
    private var constructorRef: Constructor<ConversationEntrySerializedPayloadResponse>? = null

    /**
     * The order of keys here sets the indexes that selectName returns, and the when branches in
     * fromJson depend on them: 0 is senderDisplayName through 6 for transcriptedTimestamp, so
     * inserting or reordering a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "senderDisplayName", "sender", "entryPayload", "entryType", "identifier",
        "clientTimestamp", "transcriptedTimestamp"
    )

    /**
     * One String adapter serves senderDisplayName, entryPayload and identifier; the name passed
     * here labels only the first of them.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "senderDisplayName"
    )

    private val coreParticipantAdapter: JsonAdapter<CoreParticipant> =
        moshi.adapter<CoreParticipant>(
            CoreParticipant::class.java, emptySet(), "sender"
        )

    private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
        moshi.adapter<ConversationEntryType>(
            ConversationEntryType::class.java, emptySet(), "entryType"
        )

    /**
     * Shared by both timestamp keys, clientTimestamp and transcriptedTimestamp.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(
        Long::class.java, emptySet(), "clientTimestamp"
    )

    /**
     * Capacity 64 is the exact label length: 21 characters of prefix, 42 of the class name and 1
     * closing parenthesis.
     */
    override fun toString(): String = buildString(64) {
        append("GeneratedJsonAdapter(").append("ConversationEntrySerializedPayloadResponse")
            .append(')')
    }

    /**
     * Every value starts null so that a key never seen can be told apart from one that was read.
     */
    override fun fromJson(reader: JsonReader): ConversationEntrySerializedPayloadResponse {
        var senderDisplayName: String? = null
        var sender: CoreParticipant? = null
        var payload: String? = null
        var entryType: ConversationEntryType? = null
        var identifier: String? = null
        var clientTimestamp: Long? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key is read again, and the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for a known key fails here at once, instead of being treated
                    // later as a missing key.
                    senderDisplayName = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "senderDisplayName", "senderDisplayName", reader
                    )
                }

                1 -> {
                    sender = coreParticipantAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "sender", "sender", reader
                    )
                }

                2 -> {
                    // The error names the property payload alongside the JSON key entryPayload, so
                    // the message points back to both.
                    payload = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "payload", "entryPayload", reader
                    )
                }

                3 -> {
                    entryType = conversationEntryTypeAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "entryType", "entryType", reader
                    )
                }

                4 -> {
                    identifier = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "identifier", "identifier", reader
                    )
                }

                5 -> {
                    clientTimestamp = longAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "clientTimestamp", "clientTimestamp", reader
                    )
                }

                6 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "timestamp", "transcriptedTimestamp", reader
                    )
                }

                -1 -> {
                    // Unknown keys give -1, and both the name and its value are skipped so that
                    // extra fields in the JSON do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in argument order, so if senderDisplayName and identifier are
        // both absent, only senderDisplayName is reported.
        return ConversationEntrySerializedPayloadResponse(
            senderDisplayName = senderDisplayName ?: throw Alignment.missingProperty(
                "senderDisplayName", "senderDisplayName", reader
            ), sender = sender ?: throw Alignment.missingProperty(
                "sender",
                "sender", reader
            ), payload = payload ?: throw Alignment.missingProperty(
                "payload", "entryPayload",
                reader
            ), entryType = entryType ?: throw Alignment.missingProperty(
                "entryType", "entryType",
                reader
            ), identifier = identifier ?: throw Alignment.missingProperty(
                "identifier", "identifier", reader
            ), clientTimestamp = clientTimestamp ?: throw Alignment.missingProperty(
                "clientTimestamp", "clientTimestamp", reader
            ), timestamp = timestamp ?: throw Alignment.missingProperty(
                "timestamp", "transcriptedTimestamp", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: ConversationEntrySerializedPayloadResponse?) {
        // A null value is refused rather than written as JSON null; callers who need null output
        // must use the nullSafe wrapper.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("senderDisplayName")
        stringAdapter.toJson(writer, value_.senderDisplayName)
        writer.name("sender")
        coreParticipantAdapter.toJson(writer, value_.sender)
        // The keys entryPayload and, below, transcriptedTimestamp match the names fromJson
        // accepts, so this output parses back with the same adapter.
        writer.name("entryPayload")
        stringAdapter.toJson(writer, value_.payload)
        writer.name("entryType")
        conversationEntryTypeAdapter.toJson(writer, value_.entryType)
        writer.name("identifier")
        stringAdapter.toJson(writer, value_.identifier)
        writer.name("clientTimestamp")
        longAdapter.toJson(writer, value_.clientTimestamp)
        writer.name("transcriptedTimestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
