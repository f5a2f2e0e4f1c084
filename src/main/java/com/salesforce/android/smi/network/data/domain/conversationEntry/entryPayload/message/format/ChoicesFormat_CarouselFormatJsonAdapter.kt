/*
 * Converts the carousel choices format to and from a JSON object with two required keys, "items"
 * and "images". Each key holds a list that is handed to its own Moshi list adapter, and both
 * adapters are obtained once from the given Moshi and reused on every call. Reading accepts keys
 * in any order, skips unknown keys, and fails if either key is absent or null. Writing emits items
 * and then images.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as Alignment

public class ChoicesFormat_CarouselFormatJsonAdapter(moshi: Moshi) : JsonAdapter<ChoicesFormat.CarouselFormat>() {
  /**
   * selectName returns the index of a key in this list, 0 for "items" and 1 for "images", and the
   * when branches in fromJson rely on that order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("items", "images")

  private val listOfTitleItemWithInteractionsAdapter: JsonAdapter<List<TitleItem.TitleItemWithInteractions>>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      TitleItem.TitleItemWithInteractions::class.java), emptySet(), "items")

  private val listOfCarouselImageAdapter: JsonAdapter<List<FileAsset.ImageAsset.CarouselImage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FileAsset.ImageAsset.CarouselImage::class.java), emptySet(), "images")

  override fun fromJson(reader: JsonReader): ChoicesFormat.CarouselFormat {
    // Both locals start as null, so a null after the loop means the key never appeared; a repeated
    // key overwrites the earlier value.
    var items: List<TitleItem.TitleItemWithInteractions>? = null
    var images: List<FileAsset.ImageAsset.CarouselImage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required list is rejected here rather than stored, so an explicit null
        // and a missing key raise different errors.
        0 -> items = listOfTitleItemWithInteractionsAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull("items", "items",
            reader)
        1 -> images = listOfCarouselImageAdapter.fromJson(reader) ?: throw Alignment.unexpectedNull("images",
            "images", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // These checks run after endObject, so an object such as {"items":[]} is read to its end
    // before the error names images; an empty list still passes.
    if (items == null) throw Alignment.missingProperty("items", "items", reader)
    if (images == null) throw Alignment.missingProperty("images", "images", reader)
    return ChoicesFormat.CarouselFormat(items, images)
  }

  override fun toJson(writer: JsonWriter, value: ChoicesFormat.CarouselFormat?) {
    if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("items")
    listOfTitleItemWithInteractionsAdapter.toJson(writer, value.items)

    writer.name("images")
    listOfCarouselImageAdapter.toJson(writer, value.images)

    writer.endObject()
  }

  override fun toString(): String {
    // The capacity of 50 equals the result's length: 21 for the prefix, 28 for the type name and 1
    // for the closing parenthesis.
    val result =
        StringBuilder(50).append("GeneratedJsonAdapter(").append("ChoicesFormat.CarouselFormat").append(')').toString()
    return result
  }
}
