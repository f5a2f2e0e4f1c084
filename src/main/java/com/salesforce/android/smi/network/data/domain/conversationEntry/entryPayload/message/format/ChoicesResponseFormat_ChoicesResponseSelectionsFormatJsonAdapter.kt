/*
 * Converts a ChoicesResponseSelectionsFormat to and from a JSON object whose only known key is
 * "selectedOptions", an array whose elements go through the list adapter that Moshi supplies for
 * SelectionsOptionItem. fromJson reads the whole object, keeps the last "selectedOptions" value it
 * finds and skips every other key, then builds the result; toJson writes that single key back.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ChoicesResponseFormat_ChoicesResponseSelectionsFormatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChoicesResponseFormat.ChoicesResponseSelectionsFormat>() {
  /**
   * selectName returns 0 for "selectedOptions" and -1 for any other key, which matches the
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selectedOptions")

  /**
   * Resolved once, when the adapter is built, from the given Moshi instance, so how each element
   * is converted depends on what that Moshi has registered for SelectionsOptionItem.
   */
  private val listOfSelectionsOptionItemAdapter:
      JsonAdapter<List<OptionItem.SelectionsOptionItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      OptionItem.SelectionsOptionItem::class.java), emptySet(), "selectedOptions")

  override fun toString(): String = buildString(75) {
      append("GeneratedJsonAdapter(").append("ChoicesResponseFormat.ChoicesResponseSelectionsFormat").append(')') }

  override fun fromJson(reader: JsonReader): ChoicesResponseFormat.ChoicesResponseSelectionsFormat {
    var selectedOptions: List<OptionItem.SelectionsOptionItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails at once through unexpectedNull rather than counting as
        // absent; a repeated key replaces the earlier list.
        0 -> selectedOptions = listOfSelectionsOptionItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("selectedOptions", "selectedOptions", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing key is only detected after the object is fully consumed; for example {"other":1}
    // skips "other" and then throws missingProperty here.
    return ChoicesResponseFormat.ChoicesResponseSelectionsFormat(
        selectedOptions = selectedOptions ?: throw Util.missingProperty("selectedOptions",
          "selectedOptions", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChoicesResponseFormat.ChoicesResponseSelectionsFormat?) {
    // Null is rejected instead of being written as JSON null, so callers that need nulls must use
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selectedOptions")
    listOfSelectionsOptionItemAdapter.toJson(writer, value_.selectedOptions)
    writer.endObject()
  }
}
