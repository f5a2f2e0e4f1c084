/*
 * Reads and writes an AttachmentsFormat as a JSON object with "text", "attachments" and
 * "attachmentType" keys, passing each value to the Moshi adapter for its type. While reading,
 * fromJson records in an int bitmask whether attachmentType was seen. If it was, the ordinary
 * constructor runs; if it was not, a reflective constructor that takes the mask lets the class
 * apply its own default. That constructor is looked up once and kept in constructorRef for later
 * calls.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.AttachmentType
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.attachment.FileAsset
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

internal class StaticContentFormat_AttachmentsFormatJsonAdapter(moshi: Moshi) : JsonAdapter<StaticContentFormat.AttachmentsFormat>() {
  /**
   * The order sets the indexes selectName returns: 0 text, 1 attachments, 2 attachmentType.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("text", "attachments",
      "attachmentType")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "text")

  private val listOfFileAssetAdapter: JsonAdapter<List<FileAsset>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, FileAsset::class.java),
      emptySet(), "attachments")

  private val attachmentTypeAdapter: JsonAdapter<AttachmentType> =
      moshi.adapter(AttachmentType::class.java, emptySet(), "attachmentType")

  /**
   * Volatile so that a constructor found on one thread is visible to the others; two threads
   * racing here only repeat the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<StaticContentFormat.AttachmentsFormat>? = null

  public override fun toJson(writer: JsonWriter, value_: StaticContentFormat.AttachmentsFormat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("text")
    // text may be null and is then written as JSON null.
    nullableStringAdapter.toJson(writer, value_.text)
    writer.name("attachments")
    listOfFileAssetAdapter.toJson(writer, value_.attachments)
    writer.name("attachmentType")
    attachmentTypeAdapter.toJson(writer, value_.attachmentType)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): StaticContentFormat.AttachmentsFormat {
    var text: String? = null
    var attachments: List<FileAsset>? = null
    var attachmentType: AttachmentType? = null
    // All bits start set; bit 2 (value 4) stands for the third parameter, attachmentType, and a
    // set bit means the value was not supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // text has no mask bit, so a missing text and a null text both end up as null.
        0 -> text = nullableStringAdapter.fromJson(reader)
        1 -> attachments = listOfFileAssetAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("attachments", "attachments", reader)
        2 -> {
          attachmentType = attachmentTypeAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("attachmentType", "attachmentType", reader)
          // Clearing bit 2 turns -1 into 0xfffffffb, which is exactly the value the check below
          // compares against.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The two are equal only when attachmentType was read, so the cast below never sees null; any
    // other mask means the key was absent.
    return if (mask0 == 0xfffffffb.toInt()) {
      StaticContentFormat.AttachmentsFormat(
          text = text,
          attachments = attachments ?: throw Util.missingProperty("attachments", "attachments",
              reader),
          attachmentType = attachmentType as AttachmentType
      )
    } else {
      // Missing attachmentType: let the synthetic defaults constructor fill it in
      val localConstructor: Constructor<StaticContentFormat.AttachmentsFormat> =
          this.constructorRef ?: StaticContentFormat.AttachmentsFormat::class.java.getDeclaredConstructor(
          String::class.java, List::class.java, AttachmentType::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // attachments is still required on this path; attachmentType is null here, and the mask
      // tells the constructor to substitute its default.
      localConstructor.newInstance(
          text,
          attachments ?: throw Util.missingProperty("attachments", "attachments", reader),
          attachmentType,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  public override fun toString(): String = "GeneratedJsonAdapter(StaticContentFormat.AttachmentsFormat)"
}
