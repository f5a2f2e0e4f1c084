/*
 * Reads and writes ErrorBody as a JSON object whose only recognised key is message, and hands that
 * value to a String adapter from the Moshi instance. fromJson ignores every other key and requires
 * message to be present and non-null. toJson writes exactly that one key.
 */
package com.salesforce.android.smi.network.internal.dto.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util as Alignment

internal class ErrorBodyJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ErrorBody>() {
    private val options: JsonReader.Options = JsonReader.Options.of("message")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(
        String::class.java, emptySet(), "message"
    )

    /**
     * Capacity 31 is the exact label length: 21 prefix characters, 9 for ErrorBody and 1 closing
     * parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ErrorBody").append(')')
    }

    override fun fromJson(reader: JsonReader): ErrorBody {
        var message: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    message = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull(
                        "message", "message", reader
                    )
                }

                -1 -> {
                    // Any other key is skipped along with its value, so a body such as
                    // {"message":"x","code":1} still parses to message x.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An empty object fails here with the missing-property error for message, after the whole
        // object has been consumed.
        return ErrorBody(
            message = message ?: throw Alignment.missingProperty("message",
                "message", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ErrorBody?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.endObject()
    }
}
