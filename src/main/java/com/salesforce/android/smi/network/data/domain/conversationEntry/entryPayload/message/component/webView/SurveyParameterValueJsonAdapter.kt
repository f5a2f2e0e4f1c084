/*
 * Converts SurveyParameterValue to and from a JSON object with the fields valueType and textValue.
 * Reading matches each name against a prebuilt options table, hands each value to a delegate
 * adapter from the Moshi instance, and skips unknown names. Writing emits both fields through the
 * same delegates.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.webView

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

internal class SurveyParameterValueJsonAdapter(moshi: Moshi) : JsonAdapter<SurveyParameterValue>() {
    /**
     * Index order matters here: selectName returns 0 for valueType and 1 for textValue, matching
     * the branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("valueType", "textValue")

    private val valueTypeAdapter: JsonAdapter<ValueType> =
        moshi.adapter(ValueType::class.java, emptySet(), "valueType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "textValue")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SurveyParameterValue").append(')')
    }

    override fun fromJson(reader: JsonReader): SurveyParameterValue {
        var valueType: ValueType? = null
        var textValue: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Fields are collected first and checked after the loop, so their JSON order is
            // irrelevant, and a repeated name keeps its last value.
            when (reader.selectName(options)) {
                0 -> valueType = valueTypeAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("valueType", "valueType", reader)

                1 -> textValue = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("textValue", "textValue", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A field absent from the object fails here as a missing property, while an explicit JSON
        // null already failed inside the loop.
        return SurveyParameterValue(
            valueType = valueType ?: throw Util.missingProperty("valueType", "valueType", reader),
            textValue = textValue ?: throw Util.missingProperty("textValue", "textValue", reader)
        )
    }

    /**
     * Always writes valueType before textValue, and a null value throws rather than being written
     * as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: SurveyParameterValue?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("valueType")
        valueTypeAdapter.toJson(writer, value_.valueType)
        writer.name("textValue")
        stringAdapter.toJson(writer, value_.textValue)
        writer.endObject()
    }
}
