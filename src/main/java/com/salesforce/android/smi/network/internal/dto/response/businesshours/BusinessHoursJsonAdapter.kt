/*
 * Reads and writes BusinessHours as a JSON object with two long fields, startTime and endTime, and
 * hands each number to a Moshi Long adapter.
 */
package com.salesforce.android.smi.network.internal.dto.response.businesshours

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BusinessHoursJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BusinessHours>() {

    /**
     * The order here sets what selectName returns: 0 for startTime and 1 for endTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("startTime", "endTime")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "startTime")

    override fun toJson(writer: JsonWriter, value_: BusinessHours?) {
        // Null is rejected instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("startTime")
        longAdapter.toJson(writer, value_.startTime)
        writer.name("endTime")
        longAdapter.toJson(writer, value_.endTime)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): BusinessHours {
        // Nullable so that a field missing from the object can be told apart from one that is
        // present.
        var startTime: Long? = null
        var endTime: Long? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // An explicit JSON null fails at once instead of leaving the field unset.
                    startTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "startTime",
                        "startTime",
                        reader
                    )
                }
                1 -> {
                    endTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "endTime",
                        "endTime",
                        reader
                    )
                }
                -1 -> {
                    // Unknown keys are skipped, so extra fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If either field is still unset after the object ends, a missing-property error is
        // raised; a repeated key keeps its last value.
        return BusinessHours(
            startTime = startTime ?: throw Util.missingProperty("startTime", "startTime", reader),
            endTime = endTime ?: throw Util.missingProperty("endTime", "endTime", reader)
        )
    }

    override fun toString(): String {
        return buildString(35) { append("GeneratedJsonAdapter(").append("BusinessHours").append(')') }
    }
}
