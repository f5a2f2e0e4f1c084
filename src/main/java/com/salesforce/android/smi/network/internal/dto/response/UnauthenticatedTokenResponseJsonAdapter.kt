/*
 * Converts UnauthenticatedTokenResponse to and from a JSON object of three required string keys,
 * all handled by one String adapter from the Moshi instance. fromJson accepts the keys in any
 * order, skips unknown ones and builds the response only after the object closes. toJson writes
 * the three keys in a fixed order.
 */
package com.salesforce.android.smi.network.internal.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as Alignment

internal class UnauthenticatedTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UnauthenticatedTokenResponse>() {
    /**
     * selectName indexes follow this order, accessToken 0, refreshToken 1 and lastEventId 2, which
     * the branches in fromJson match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accessToken", "refreshToken",
        "lastEventId"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "accessToken"
    )

    /**
     * Capacity 50 is the exact label length: 21 prefix characters, 28 for
     * UnauthenticatedTokenResponse and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(").append("UnauthenticatedTokenResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): UnauthenticatedTokenResponse {
        var accessToken: String? = null
        var refreshToken: String? = null
        var lastEventId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present with a JSON null fails here at once; a repeated key
                    // keeps its last value.
                    accessToken = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "accessToken", "accessToken", reader
                    )
                }

                1 -> {
                    refreshToken = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "refreshToken", "refreshToken", reader
                    )
                }

                2 -> {
                    lastEventId = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "lastEventId", "lastEventId", reader
                    )
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported in argument order, so an object holding only refreshToken fails
        // naming accessToken.
        return UnauthenticatedTokenResponse(
            accessToken = accessToken ?: throw Alignment.missingProperty(
                "accessToken", "accessToken", reader
            ), refreshToken = refreshToken ?: throw Alignment.missingProperty(
                "refreshToken",
                "refreshToken", reader
            ), lastEventId = lastEventId ?: throw Alignment.missingProperty(
                "lastEventId",
                "lastEventId", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value_: UnauthenticatedTokenResponse?) {
        // Null input is rejected instead of being written as JSON null; wrap the adapter with
        // nullSafe when null must be written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("lastEventId")
        stringAdapter.toJson(writer, value_.lastEventId)
        writer.endObject()
    }
}
