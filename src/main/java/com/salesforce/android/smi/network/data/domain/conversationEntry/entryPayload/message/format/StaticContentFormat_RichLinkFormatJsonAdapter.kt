/*
 * Maps a RichLinkFormat to and from a JSON object with "image", "linkItem" and "text" keys. It
 * uses Moshi adapters for RichLinkImage and LinkItem and a nullable string adapter for text. image
 * and linkItem must be present with non-null values, while text may be absent or null. Keys may
 * come in any order, and unknown keys are skipped.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.richLink.LinkItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class StaticContentFormat_RichLinkFormatJsonAdapter(moshi: Moshi) :
  JsonAdapter<StaticContentFormat.RichLinkFormat>() {
  /**
   * selectName yields 0 for image, 1 for linkItem, 2 for text and -1 for anything else.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("image", "linkItem", "text")

  private val richLinkImageAdapter: JsonAdapter<FileAsset.ImageAsset.RichLinkImage> = moshi.adapter(
      FileAsset.ImageAsset.RichLinkImage::class.java, emptySet(), "image")

  private val linkItemAdapter: JsonAdapter<LinkItem> = moshi.adapter(LinkItem::class.java,
      emptySet(), "linkItem")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  public override fun toJson(writer: JsonWriter, value_: StaticContentFormat.RichLinkFormat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All three keys are always written, with text as JSON null when it is null.
    writer.beginObject()
    writer.name("image")
    richLinkImageAdapter.toJson(writer, value_.image)
    writer.name("linkItem")
    linkItemAdapter.toJson(writer, value_.linkItem)
    writer.name("text")
    nullableStringAdapter.toJson(writer, value_.text)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): StaticContentFormat.RichLinkFormat {
    var image: FileAsset.ImageAsset.RichLinkImage? = null
    var linkItem: LinkItem? = null
    var text: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for image or linkItem is rejected at once rather than left for the
        // missing-key check.
        0 -> image = richLinkImageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("image", "image", reader)
        1 -> linkItem = linkItemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("linkItem",
            "linkItem", reader)
        // There is no throw here, so a null text is kept.
        2 -> text = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The required fields are checked in order, so when both are missing the error names image.
    return StaticContentFormat.RichLinkFormat(
        image = image ?: throw Util.missingProperty("image", "image", reader),
        linkItem = linkItem ?: throw Util.missingProperty("linkItem", "linkItem", reader),
        text = text
    )
  }

  public override fun toString(): String = "GeneratedJsonAdapter(StaticContentFormat.RichLinkFormat)"
}
