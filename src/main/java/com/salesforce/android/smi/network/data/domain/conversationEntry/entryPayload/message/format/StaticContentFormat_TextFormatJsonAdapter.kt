/*
 * Converts a TextFormat to and from a JSON object whose one required "text" key holds a non-null
 * string; unknown keys are skipped on read.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StaticContentFormat_TextFormatJsonAdapter(moshi: Moshi) :
  JsonAdapter<StaticContentFormat.TextFormat>() {
  private val options: JsonReader.Options = JsonReader.Options.of("text")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * A null TextFormat throws here rather than being written as null.
   */
  public override fun toJson(writer: JsonWriter, value_: StaticContentFormat.TextFormat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): StaticContentFormat.TextFormat {
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If the adapter yields null for an explicit JSON null, reading fails here; an absent key
        // leaves text null and fails at construction below.
        0 -> text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return StaticContentFormat.TextFormat(
        text = text ?: throw Util.missingProperty("text", "text", reader)
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(StaticContentFormat.TextFormat)"
}
