/*
 * Reads and writes the quick replies format as a JSON object with the required keys "optionItems"
 * and "text". The list goes to a Moshi list adapter and the string to a Moshi string adapter, and
 * both are built once from the constructor's Moshi instance. fromJson matches keys by their index
 * in options, skips any other key along with its value, and throws if a required key is missing or
 * null. toJson emits optionItems before text, whatever order the input had.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as Alignment

public class ChoicesFormat_QuickRepliesFormatJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChoicesFormat.QuickRepliesFormat>() {
  private val options: JsonReader.Options = JsonReader.Options.of("optionItems", "text")

  private val listOfTypedOptionItemAdapter: JsonAdapter<List<OptionItem.TypedOptionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, OptionItem.TypedOptionItem::class.java), emptySet(), "optionItems")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "text")

  override fun fromJson(reader: JsonReader): ChoicesFormat.QuickRepliesFormat {
    // A null after the loop can only mean the key was absent, because an explicit JSON null throws
    // inside the loop; a duplicated key keeps the last value.
    var optionItems: List<OptionItem.TypedOptionItem>? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> optionItems = listOfTypedOptionItemAdapter.fromJson(reader)
            ?: throw Alignment.unexpectedNull("optionItems", "optionItems", reader)
        1 -> text = stringAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull("text", "text", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The checks run after endObject, so for {"text":"Hi"} the whole object is read before the
    // error names optionItems.
    if (optionItems == null) throw Alignment.missingProperty("optionItems", "optionItems", reader)
    if (text == null) throw Alignment.missingProperty("text", "text", reader)
    return ChoicesFormat.QuickRepliesFormat(optionItems, text)
  }

  override fun toJson(writer: JsonWriter, value: ChoicesFormat.QuickRepliesFormat?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("optionItems")
    listOfTypedOptionItemAdapter.toJson(writer, value.optionItems)

    writer.name("text")
    stringAdapter.toJson(writer, value.text)

    writer.endObject()
  }

  /**
   * The capacity of 54 is 21 prefix characters, 32 for the type name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String {
    val result =
        StringBuilder(54).append("GeneratedJsonAdapter(").append("ChoicesFormat.QuickRepliesFormat").append(')').toString()
    return result
  }
}
