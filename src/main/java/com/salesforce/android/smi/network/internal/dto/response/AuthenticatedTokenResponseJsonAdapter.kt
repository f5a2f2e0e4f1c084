/*
 * Moshi adapter that converts AuthenticatedTokenResponse to and from a JSON object holding two
 * required strings. fromJson matches each key through options into a nullable local, then builds
 * the data class once the object closes. toJson writes both fields in a fixed order. Both fields
 * share one string adapter.
 */
package com.salesforce.android.smi.network.internal.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AuthenticatedTokenResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AuthenticatedTokenResponse>() {
  /**
   * The index of each name here is the value selectName returns, so 0 is accessToken and 1 is
   * lastEventId, and the when branches depend on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accessToken", "lastEventId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "accessToken")

  override fun toJson(writer: JsonWriter, value_: AuthenticatedTokenResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accessToken")
    stringAdapter.toJson(writer, value_.accessToken)
    writer.name("lastEventId")
    stringAdapter.toJson(writer, value_.lastEventId)
    writer.endObject()
  }

  override fun fromJson(reader: JsonReader): AuthenticatedTokenResponse {
    var accessToken: String? = null
    var lastEventId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys can arrive in any order, and a key that repeats overwrites the earlier value.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here straight away, so it is reported as an unexpected
          // null rather than a missing property.
          accessToken = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("accessToken", "accessToken", reader)
        }
        1 -> {
          lastEventId = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("lastEventId", "lastEventId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the whole object is consumed, so an absent key raises
    // missingProperty.
    return AuthenticatedTokenResponse(
        accessToken = accessToken ?: throw Util.missingProperty("accessToken", "accessToken",
            reader),
        lastEventId = lastEventId ?: throw Util.missingProperty("lastEventId", "lastEventId",
            reader)
    )
  }

  /**
   * The capacity of 48 is the exact length of the text: 21 characters of prefix, 26 of type name
   * and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
    append("GeneratedJsonAdapter(").append("AuthenticatedTokenResponse").append(')')
  }
}
