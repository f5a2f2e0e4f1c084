/*
 * Converts between JSON objects and ChoiceListValueDependency values with Moshi, using only the
 * two string ids parentChoiceListValueId and childChoiceListValueId. fromJson stores each field in
 * a nullable local while walking the object and builds the value only after endObject. A missing
 * key therefore fails at construction through Util.missingProperty, while an explicit JSON null
 * fails at once through Util.unexpectedNull. toJson writes both fields in a fixed order and
 * rejects a null value, so callers that write nullable values must wrap the adapter with
 * nullSafe().
 */
package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChoiceListValueDependencyJsonAdapter(moshi: Moshi) : JsonAdapter<ChoiceListValueDependency>() {
    /**
     * Each name's position here is the index selectName returns, so reordering these names
     * requires renumbering the when branches.
     */
    private val options = JsonReader.Options.of("parentChoiceListValueId", "childChoiceListValueId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.javaObjectType, emptySet(), "parentChoiceListValueId")

    override fun fromJson(reader: JsonReader): ChoiceListValueDependency {
        var parentChoiceListValueId: String? = null
        var childChoiceListValueId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> parentChoiceListValueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("parentChoiceListValueId", "parentChoiceListValueId", reader)
                1 -> childChoiceListValueId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("childChoiceListValueId", "childChoiceListValueId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its value keeps the reader on the next key, so an
                    // extra field such as "x":1 is ignored rather than failing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both ids are required, so {"parentChoiceListValueId":"a"} throws a missing-property
        // error naming childChoiceListValueId.
        return ChoiceListValueDependency(parentChoiceListValueId = parentChoiceListValueId ?: throw Util.missingProperty("parentChoiceListValueId", "parentChoiceListValueId", reader), childChoiceListValueId = childChoiceListValueId ?: throw Util.missingProperty("childChoiceListValueId", "childChoiceListValueId", reader))
    }

    override fun toJson(writer: JsonWriter, value_: ChoiceListValueDependency?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("parentChoiceListValueId")
        stringAdapter.toJson(writer, value_.parentChoiceListValueId)
        writer.name("childChoiceListValueId")
        stringAdapter.toJson(writer, value_.childChoiceListValueId)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(47)
        sb.append("GeneratedJsonAdapter(").append("ChoiceListValueDependency").append(')')
        return sb.toString()
    }
}
