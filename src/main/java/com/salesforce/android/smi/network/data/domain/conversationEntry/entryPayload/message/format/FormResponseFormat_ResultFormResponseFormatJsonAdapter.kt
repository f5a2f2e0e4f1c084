/*
 * Converts a ResultFormResponseFormat to and from a JSON object with one "result" key, and hands
 * the nested value to the FormResult adapter that Moshi supplies. fromJson takes the key wherever
 * it appears among skipped unknown keys, and it rejects both a JSON null and an absent key.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class FormResponseFormat_ResultFormResponseFormatJsonAdapter(moshi: Moshi) :
  JsonAdapter<FormResponseFormat.ResultFormResponseFormat>() {
  /**
   * selectName returns 0 for "result" and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("result")

  private val formResultAdapter: JsonAdapter<FormResult> = moshi.adapter(FormResult::class.java,
      emptySet(), "result")

  /**
   * A null value is refused rather than written as JSON null; callers that need null wrap the
   * adapter with nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: FormResponseFormat.ResultFormResponseFormat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("result")
    formResultAdapter.toJson(writer, value_.result)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): FormResponseFormat.ResultFormResponseFormat {
    var result_: FormResult? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null fails here, before the object ends; a missing key fails only at
        // construction below.
        0 -> result_ = formResultAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("result", "result", reader)
        -1 -> {
          // Both the name and its value are consumed, so the reader lands on the next key.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FormResponseFormat.ResultFormResponseFormat(
        result = result_ ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  public override fun toString(): String =
      "GeneratedJsonAdapter(FormResponseFormat.ResultFormResponseFormat)"
}
