/*
 * Converts an AcknowledgeDeliveryPayload to and from a JSON object with the keys id,
 * acknowledgedConversationEntryIdentifier, acknowledgementTimestamp and entryType, using value
 * adapters taken from the Moshi instance passed in. Reading collects each known key into a
 * nullable local and skips unknown keys. It then builds the payload from the three constructor
 * values and fails if any of them is absent. entryType is set afterwards only when the JSON
 * carried it. Writing emits all four keys in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.EntryPayload.AcknowledgeDeliveryPayload
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class EntryPayload_AcknowledgeDeliveryPayloadJsonAdapter (
  moshi: Moshi
) : JsonAdapter<AcknowledgeDeliveryPayload>() {
  /**
   * The position of each name here is the index that selectName returns, and the branches 0 to 3
   * in fromJson depend on it, so reordering these names misroutes values.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id",
      "acknowledgedConversationEntryIdentifier",
      "acknowledgementTimestamp",
      "entryType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "id")

  /**
   * javaPrimitiveType gives an adapter for a primitive long, matching the non-null Long read in
   * fromJson.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "acknowledgementTimestamp")

  private val conversationEntryTypeAdapter: JsonAdapter<ConversationEntryType> =
      moshi.adapter(ConversationEntryType::class.java, emptySet(), "entryType")

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("EntryPayload.AcknowledgeDeliveryPayload").append(')')
    }

  override fun fromJson(reader: JsonReader): AcknowledgeDeliveryPayload {
    var id: String? = null
    var acknowledgedConversationEntryIdentifier: String? = null
    var acknowledgementTimestamp: Long? = null
    var entryType: ConversationEntryType? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for any key not in options.
      when (reader.selectName(options)) {
        // An explicit JSON null is rejected here with unexpectedNull, unlike a key that never
        // appears, which fails later with missingProperty.
        0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
        1 -> acknowledgedConversationEntryIdentifier= stringAdapter.fromJson(reader) ?: throw unexpectedNull("acknowledgedConversationEntryIdentifier", "acknowledgedConversationEntryIdentifier", reader)
        2 -> acknowledgementTimestamp = longAdapter.fromJson(reader) ?:
            throw unexpectedNull("acknowledgementTimestamp", "acknowledgementTimestamp",
                reader)
        3 -> entryType = conversationEntryTypeAdapter.fromJson(reader) ?:
            throw unexpectedNull("entryType", "entryType", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The missing-key checks run only after the whole object is consumed, so a duplicate key
    // simply overwrites the earlier value.
    return AcknowledgeDeliveryPayload(
        id = id ?: throw missingProperty("id", "id", reader),
      acknowledgedConversationEntryIdentifier = acknowledgedConversationEntryIdentifier ?: throw missingProperty("acknowledgedConversationEntryIdentifier", "acknowledgedConversationEntryIdentifier", reader),
        acknowledgementTimestamp = acknowledgementTimestamp ?:
            throw missingProperty("acknowledgementTimestamp", "acknowledgementTimestamp", reader)
    ).apply {
      // When entryType was absent, the value the constructor already set is kept.
      this.entryType = entryType ?: this.entryType
    }
  }

  override fun toJson(writer: JsonWriter, value_: AcknowledgeDeliveryPayload?) {
    if (value_ == null) {
      // A null payload is refused rather than written as JSON null.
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
