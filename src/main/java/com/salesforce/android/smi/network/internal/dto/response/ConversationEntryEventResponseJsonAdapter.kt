/*
 * Moshi adapter that reads and writes ConversationEntryEventResponse as a JSON object with four
 * required fields. fromJson stores each field in a nullable local as keys arrive, in any order,
 * and then checks that all four are present before it builds the object. toJson writes the fields
 * in a fixed order. Three delegate adapters come from the Moshi instance at construction: one
 * serves both string fields, one the UUID and one the nested entry payload.
 */
package com.salesforce.android.smi.network.internal.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.UUID

class ConversationEntryEventResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ConversationEntryEventResponse>() {
  /**
   * The position of each name is the index selectName yields, and branches 0 to 3 below rely on
   * it, so this list and the when must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("channelPlatformKey",
      "conversationId", "channelType", "conversationEntry")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "channelPlatformKey")

  /**
   * This lookup runs in the constructor, so a Moshi instance that cannot supply a UUID adapter
   * fails when this adapter is created, not when JSON is read.
   */
  private val uUIDAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
      "conversationId")

  private val conversationEntrySerializedPayloadResponseAdapter:
      JsonAdapter<ConversationEntrySerializedPayloadResponse> =
      moshi.adapter(ConversationEntrySerializedPayloadResponse::class.java, emptySet(),
      "conversationEntry")

  override fun toJson(writer: JsonWriter, value_: ConversationEntryEventResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("channelPlatformKey")
    stringAdapter.toJson(writer, value_.channelPlatformKey)
    writer.name("conversationId")
    uUIDAdapter.toJson(writer, value_.conversationId)
    writer.name("channelType")
    stringAdapter.toJson(writer, value_.channelType)
    writer.name("conversationEntry")
    conversationEntrySerializedPayloadResponseAdapter.toJson(writer, value_.conversationEntry)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): ConversationEntryEventResponse {
    var channelPlatformKey: String? = null
    var conversationId: UUID? = null
    var channelType: String? = null
    var conversationEntry: ConversationEntrySerializedPayloadResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key appears twice, the last value wins. Names not in options go to the -1 branch.
      when (reader.selectName(options)) {
        0 -> {
          channelPlatformKey = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("channelPlatformKey", "channelPlatformKey", reader)
        }
        1 -> {
          conversationId = uUIDAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("conversationId", "conversationId", reader)
        }
        2 -> {
          channelType = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("channelType", "channelType", reader)
        }
        3 -> {
          // The nested payload is decoded by its own adapter, and an explicit null here throws as
          // an unexpected null.
          conversationEntry = conversationEntrySerializedPayloadResponseAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("conversationEntry", "conversationEntry", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent fields are checked in declaration order, so when several keys are missing, the first
    // one listed here is the one reported.
    return ConversationEntryEventResponse(
        channelPlatformKey = channelPlatformKey ?: throw
            Util.missingProperty("channelPlatformKey", "channelPlatformKey", reader),
        conversationId = conversationId ?: throw Util.missingProperty("conversationId",
            "conversationId", reader),
        channelType = channelType ?: throw Util.missingProperty("channelType", "channelType",
            reader),
        conversationEntry = conversationEntry ?: throw
            Util.missingProperty("conversationEntry", "conversationEntry", reader)
    )
  }

  /**
   * The capacity of 52 is the exact text length: a 21-character prefix, a 30-character type name
   * and a closing parenthesis.
   */
  override fun toString(): String = buildString(52) {
    append("GeneratedJsonAdapter(").append("ConversationEntryEventResponse").append(')')
  }
}
