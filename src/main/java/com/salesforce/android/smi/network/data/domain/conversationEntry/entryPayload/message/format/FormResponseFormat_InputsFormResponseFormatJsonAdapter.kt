/*
 * Converts FormResponseFormat.InputsFormResponseFormat to and from a JSON object holding a
 * formTitle and an inputValues array. formTitle uses the adapter Moshi returns for the TitleItem
 * type itself, not for a specific subtype, so the way a title is read or written depends on that
 * adapter. fromJson reads both keys and skips unknown ones, then requires both to be present;
 * toJson writes them back in the same order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FormResponseFormat_InputsFormResponseFormatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormResponseFormat.InputsFormResponseFormat>() {
  /**
   * Index 0 is formTitle and index 1 is inputValues; any other key yields -1 and is skipped.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("formTitle", "inputValues")

  private val titleItemAdapter: JsonAdapter<TitleItem> = moshi.adapter(TitleItem::class.java,
      emptySet(), "formTitle")

  private val listOfInputValueAdapter: JsonAdapter<List<InputValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InputValue::class.java),
      emptySet(), "inputValues")

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("FormResponseFormat.InputsFormResponseFormat").append(
      ')') }

  override fun fromJson(reader: JsonReader): FormResponseFormat.InputsFormResponseFormat {
    var formTitle: TitleItem? = null
    var inputValues: List<InputValue>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for either key throws unexpectedNull right away, and a key that repeats
        // overwrites the earlier value.
        0 -> formTitle = titleItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("formTitle",
            "formTitle", reader)
        1 -> inputValues = listOfInputValueAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "inputValues", "inputValues", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required. For example, {"formTitle":{...}} with no inputValues passes the
    // loop and then throws missingProperty for inputValues here.
    return FormResponseFormat.InputsFormResponseFormat(
        formTitle = formTitle ?: throw Util.missingProperty("formTitle", "formTitle", reader),
        inputValues = inputValues ?: throw Util.missingProperty("inputValues", "inputValues",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: FormResponseFormat.InputsFormResponseFormat?) {
    // Null is rejected instead of being written as JSON null; callers must wrap the adapter with
    // nullSafe() to write nullable values.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("formTitle")
    titleItemAdapter.toJson(writer, value_.formTitle)
    writer.name("inputValues")
    listOfInputValueAdapter.toJson(writer, value_.inputValues)
    writer.endObject()
  }
}
