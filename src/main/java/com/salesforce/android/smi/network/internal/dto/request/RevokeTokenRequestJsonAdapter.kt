/*
 * Writes a RevokeTokenRequest as an empty JSON object. It reads one back by skipping every key,
 * because the adapter knows no properties.
 */
package com.salesforce.android.smi.network.internal.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class RevokeTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RevokeTokenRequest>() {
  /**
   * Because no names are listed, selectName returns -1 for every key, and so the loop only ever
   * skips.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RevokeTokenRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): RevokeTokenRequest {
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any object, whatever it contains, yields a fresh empty request.
    return RevokeTokenRequest()
  }

  override fun toJson(writer: JsonWriter, value: RevokeTokenRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.endObject()
  }
}
