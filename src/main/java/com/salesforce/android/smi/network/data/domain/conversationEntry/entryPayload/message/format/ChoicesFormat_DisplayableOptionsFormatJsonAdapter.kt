/*
 * Converts the displayable options format to and from a JSON object with two required keys:
 * "optionItems", a list read by a Moshi list adapter for typed option items, and "text", a string.
 * Both adapters are fetched from the Moshi instance once at construction and shared by every read
 * and write. fromJson gathers the keys in any order into nullable locals and skips unknown keys.
 * It checks that both keys are present only after the object ends, and toJson writes the two keys
 * in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as Alignment

public class ChoicesFormat_DisplayableOptionsFormatJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChoicesFormat.DisplayableOptionsFormat>() {
  private val options: JsonReader.Options = JsonReader.Options.of("optionItems", "text")

  private val listOfTypedOptionItemAdapter: JsonAdapter<List<OptionItem.TypedOptionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OptionItem.TypedOptionItem::class.java), emptySet(), "optionItems")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "text")

  override fun fromJson(reader: JsonReader): ChoicesFormat.DisplayableOptionsFormat {
    var optionItems: List<OptionItem.TypedOptionItem>? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> optionItems = listOfTypedOptionItemAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull("optionItems",
            "optionItems", reader)
        // A JSON null text fails here with an unexpected-null error, and any string value is
        // stored as it is.
        1 -> text = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull("text", "text", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (optionItems == null) throw Alignment.missingProperty("optionItems", "optionItems", reader)
    if (text == null) throw Alignment.missingProperty("text", "text", reader)
    return ChoicesFormat.DisplayableOptionsFormat(optionItems, text)
  }

  override fun toJson(writer: JsonWriter, value: ChoicesFormat.DisplayableOptionsFormat?) {
    // A null value throws instead of being written as a JSON null, and the message directs callers
    // to nullSafe() for that case.
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("optionItems")
    listOfTypedOptionItemAdapter.toJson(writer, value.optionItems)

    writer.name("text")
    stringAdapter.toJson(writer, value.text)

    writer.endObject()
  }

  override fun toString(): String {
    // The capacity of 60 is 21 prefix characters, plus 38 for the type name, plus the closing
    // parenthesis.
    val result =
        StringBuilder(60).append("GeneratedJsonAdapter(").append("ChoicesFormat.DisplayableOptionsFormat").append(')').toString()
    return result
  }
}
