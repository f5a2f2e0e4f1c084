/*
 * Maps JSON objects to ChoiceListValue and back with Moshi, handling an int order, a boolean
 * isDefaultValue and three strings: choiceListValueName, choiceListValueId and label. Reading
 * collects the fields into nullable locals and skips unknown keys. It builds the value only after
 * the whole object is consumed, so all five fields are required and none may be JSON null. Writing
 * emits all five in a fixed order and refuses a null value; callers must use nullSafe() for
 * nullable values.
 */
package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChoiceListValueJsonAdapter(moshi: Moshi) : JsonAdapter<ChoiceListValue>() {
    /**
     * The index of each name is its branch number in fromJson's when; for example,
     * "isDefaultValue" maps to 3.
     */
    private val options = JsonReader.Options.of("order", "choiceListValueName", "choiceListValueId", "isDefaultValue", "label")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "order")
    /**
     * The three String fields share this one adapter.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "choiceListValueName")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isDefaultValue")

    override fun fromJson(reader: JsonReader): ChoiceListValue {
        // Every local starts as null so the code can tell after the loop which required keys never
        // appeared.
        var order: Int? = null
        var choiceListValueName: String? = null
        var choiceListValueId: String? = null
        var isDefaultValue: Boolean? = null
        var label: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for any name not in options. A repeated key keeps only its
            // last value.
            when (reader.selectName(options)) {
                0 -> order = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("order", "order", reader)
                1 -> choiceListValueName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("choiceListValueName", "choiceListValueName", reader)
                2 -> choiceListValueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("choiceListValueId", "choiceListValueId", reader)
                3 -> isDefaultValue = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isDefaultValue", "isDefaultValue", reader)
                4 -> label = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("label", "label", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The unknown value is skipped whole, even if it is a nested object or array,
                    // so parsing continues at the next sibling key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, an object lacking "label" fails here with a missing-property error naming
        // label, even though the other four fields parsed.
        return ChoiceListValue(
            order = order ?: throw Util.missingProperty("order", "order", reader),
            choiceListValueName = choiceListValueName ?: throw Util.missingProperty("choiceListValueName", "choiceListValueName", reader),
            choiceListValueId = choiceListValueId ?: throw Util.missingProperty("choiceListValueId", "choiceListValueId", reader),
            isDefaultValue = isDefaultValue ?: throw Util.missingProperty("isDefaultValue", "isDefaultValue", reader),
            label = label ?: throw Util.missingProperty("label", "label", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChoiceListValue?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Fields are written in the same order as options, so a read after a write sees them in
        // that order.
        writer.beginObject()
        writer.name("order")
        intAdapter.toJson(writer, value_.order)
        writer.name("choiceListValueName")
        stringAdapter.toJson(writer, value_.choiceListValueName)
        writer.name("choiceListValueId")
        stringAdapter.toJson(writer, value_.choiceListValueId)
        writer.name("isDefaultValue")
        booleanAdapter.toJson(writer, value_.isDefaultValue)
        writer.name("label")
        stringAdapter.toJson(writer, value_.label)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(37)
        sb.append("GeneratedJsonAdapter(").append("ChoiceListValue").append(')')
        return sb.toString()
    }
}
