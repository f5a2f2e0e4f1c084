/*
 * Converts an acknowledge-read payload to and from a JSON object with Moshi. fromJson reads the
 * fields in any order, skips unknown names and throws on an explicit null. Once the object closes,
 * it requires id, the acknowledged entry identifier and the timestamp. entryType is optional and
 * is set on the finished object. toJson writes all four fields in a fixed order through the same
 * delegate adapters.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class EntryPayload_AcknowledgeReadPayloadJsonAdapter(moshi: Moshi) :
    JsonAdapter<EntryPayload.AcknowledgeReadPayload>() {
  /**
   * The index order here must match the when branches in fromJson: 0 is id, 1 is
   * acknowledgedConversationEntryIdentifier, 2 is acknowledgementTimestamp and 3 is entryType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "acknowledgedConversationEntryIdentifier", "acknowledgementTimestamp", "entryType")

  /**
   * This one String adapter reads and writes both id and acknowledgedConversationEntryIdentifier.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "acknowledgementTimestamp")

  private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
      moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

  override fun toString(): String = "GeneratedJsonAdapter(${"EntryPayload.AcknowledgeReadPayload"})"

  override fun fromJson(reader: JsonReader): EntryPayload.AcknowledgeReadPayload {
    var id: String? = null
    var acknowledgedConversationEntryIdentifier: String? = null
    var acknowledgementTimestamp: Long? = null
    var entryType: ConversationEntryType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the matched index, or -1 for a name not in options. A repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          acknowledgedConversationEntryIdentifier = stringAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("acknowledgedConversationEntryIdentifier",
                  "acknowledgedConversationEntryIdentifier", reader)
        }
        2 -> {
          acknowledgementTimestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "acknowledgementTimestamp", "acknowledgementTimestamp", reader)
        }
        3 -> {
          entryType = conversationEntryTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "entryType", "entryType", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A field absent from the JSON is still null here and throws missingProperty. The checks run
    // in argument order, so an object holding only id fails on
    // acknowledgedConversationEntryIdentifier.
    return EntryPayload.AcknowledgeReadPayload(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        acknowledgedConversationEntryIdentifier = acknowledgedConversationEntryIdentifier ?:
        throw Util.missingProperty("acknowledgedConversationEntryIdentifier",
            "acknowledgedConversationEntryIdentifier", reader),
        acknowledgementTimestamp = acknowledgementTimestamp ?: throw
        Util.missingProperty("acknowledgementTimestamp", "acknowledgementTimestamp", reader)
    ).apply {
      // entryType is not a constructor argument, so it is assigned after construction. When the
      // JSON lacks it, the value the object already holds is kept.
      this.entryType = entryType ?: this.entryType
    }
  }

  override fun toJson(writer: JsonWriter, value_: EntryPayload.AcknowledgeReadPayload?) {
    if (value_ == null) {
      // Null is rejected rather than written as JSON null; callers that need nulls wrap this
      // adapter with nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("acknowledgedConversationEntryIdentifier")
    stringAdapter.toJson(writer, value_.acknowledgedConversationEntryIdentifier)
    writer.name("acknowledgementTimestamp")
    longAdapter.toJson(writer, value_.acknowledgementTimestamp)
    writer.name("entryType")
    conversationEntryTypeAdapter.toJson(writer, value_.entryType)
    writer.endObject()
  }
}
