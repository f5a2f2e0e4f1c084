/*
 * Converts DorveNoConfiguration to and from JSON with Moshi. fromJson reads one object and routes
 * its two keys to list fields through a shared list adapter, and toJson writes both lists back.
 * Both keys are required and must not be null, and formType is neither read nor written.
 */
package com.salesforce.android.smi.network.internal.dto.response.remoteconfig

import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class DorveNoConfigurationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DorveNoConfiguration>() {
    /**
     * Key order matters: selectName returns 0 for formFields and 1 for hiddenFormFields, and the
     * when branches in fromJson rely on these indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("formFields",
            "hiddenFormFields")

    /**
     * One adapter serves both fields, because both have the type List<PreChatField>.
     */
    private val listOfDorveNoFieldAdapter: JsonAdapter<List<PreChatField>> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            PreChatField::class.java), emptySet(), "formFields")

    override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("DorveNoConfiguration").append(')')
            }

    override fun fromJson(reader: JsonReader): DorveNoConfiguration {
        reader.beginObject()

        var _formFields: List<PreChatField>? = null
        var _hiddenFormFields: List<PreChatField>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for either list throws through unexpectedNull instead of being
                // stored.
                0 -> _formFields = listOfDorveNoFieldAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("formFields",
                "formFields", reader)
                1 -> _hiddenFormFields = listOfDorveNoFieldAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("hiddenFormFields", "hiddenFormFields", reader)
                else -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object leaves its local null, which throws missingProperty, so an
        // object holding only "formFields": [] fails on hiddenFormFields.
        return DorveNoConfiguration(
                _formFields ?: throw Util.missingProperty("formFields", "formFields", reader),
                _hiddenFormFields ?: throw Util.missingProperty("hiddenFormFields",
                "hiddenFormFields", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: DorveNoConfiguration?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes both keys in a fixed order, each list through the shared adapter, giving an
        // object shaped like {"formFields":[...],"hiddenFormFields":[...]}.
        writer.beginObject()
        writer.name("formFields")
        listOfDorveNoFieldAdapter.toJson(writer, value_.formFields)
        writer.name("hiddenFormFields")
        listOfDorveNoFieldAdapter.toJson(writer, value_.hiddenFormFields)
        writer.endObject()
    }
}
