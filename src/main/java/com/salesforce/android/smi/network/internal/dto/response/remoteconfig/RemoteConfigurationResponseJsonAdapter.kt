/*
 * Converts RemoteConfigurationResponse to and from a JSON object with the keys
 * embeddedServiceConfig and timestamp, passing each value to an adapter taken from Moshi. fromJson
 * accepts the keys in any order and skips unknown ones, then calls the constructor, which runs the
 * form processing. toJson writes the config back in its processed form.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as Alignment

class RemoteConfigurationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfigurationResponse>() {
  /**
   * The order here matters: selectName returns 0 for embeddedServiceConfig and 1 for timestamp,
   * and the when branches below rely on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("embeddedServiceConfig",
      "timestamp")

  private val remoteConfigurationAdapter: JsonAdapter<RemoteConfiguration> =
      moshi.adapter(RemoteConfiguration::class.java, emptySet(), "embeddedServiceConfig")

  /**
   * Requested for the primitive long type, to match the non-null Long constructor parameter.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "timestamp")

  override fun fromJson(reader: JsonReader): RemoteConfigurationResponse {
    var embeddedServiceConfig: RemoteConfiguration? = null
    var timestamp: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for the config is rejected with an unexpectedNull error rather than
          // stored.
          embeddedServiceConfig = remoteConfigurationAdapter.fromJson(reader) ?: throw
              Alignment.unexpectedNull("embeddedServiceConfig", "embeddedServiceConfig",
              reader)
        }
        1 -> timestamp = longAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull("timestamp",
            "timestamp", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both the name and its value must be skipped, so the reader ends up at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key leaves its local null and raises missingProperty; a repeated key keeps its
    // last value.
    return RemoteConfigurationResponse(
        embeddedServiceConfig = embeddedServiceConfig ?: throw
            Alignment.missingProperty("embeddedServiceConfig", "embeddedServiceConfig",
            reader),
        timestamp = timestamp ?: throw Alignment.missingProperty("timestamp", "timestamp",
            reader)
      )
  }

  override fun toJson(writer: JsonWriter, value_: RemoteConfigurationResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("embeddedServiceConfig")
    // This config already has the response timestamp copied in, so the output carries the same
    // timestamp in both places.
    remoteConfigurationAdapter.toJson(writer, value_.embeddedServiceConfig)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.endObject()
  }

  override fun toString(): String {
    return "GeneratedJsonAdapter(${"RemoteConfigurationResponse"})"
  }
}
