/*
 * Converts FormFormat.InputsFormat to and from a JSON object with the keys formTitle, message,
 * sections and images. formTitle and message share one title adapter, sections uses a list
 * adapter, and images uses a nullable list-of-strings adapter. While reading, fromJson records in
 * mask0 whether "images" appeared. If it appeared, the primary constructor is called directly. If
 * it did not, a constructor that also takes the mask and a marker argument is found by reflection
 * and cached, so the class's own default for images is applied. toJson writes the four names in a
 * fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.titleItem.TitleItem
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FormFormat_InputsFormatJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FormFormat.InputsFormat>() {
  @Volatile
  private var constructorRef: Constructor<FormFormat.InputsFormat>? = null

  /**
   * The positions 0 to 3 in this list are the branch numbers in the when inside fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("formTitle", "message",
      "sections", "images")

  private val defaultTitleItemAdapter: JsonAdapter<TitleItem.DefaultTitleItem> =
      moshi.adapter(TitleItem.DefaultTitleItem::class.java, emptySet(), "formTitle")

  private val listOfInputSectionAdapter: JsonAdapter<List<InputSection>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, InputSection::class.java),
      emptySet(), "sections")

  /**
   * The only nullable adapter here, because images is the only field that may hold null.
   */
  private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "images")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("FormFormat.InputsFormat").append(')') }

  override fun fromJson(reader: JsonReader): FormFormat.InputsFormat {
    var formTitle: TitleItem.DefaultTitleItem? = null
    var message: TitleItem.DefaultTitleItem? = null
    var sections: List<InputSection>? = null
    var images: List<String>? = null
    // Starts with every bit set. A set bit 3 means the images parameter should take its default
    // value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The three required fields reject an explicit JSON null immediately, while a missing key
        // is only reported after endObject.
        0 -> formTitle = defaultTitleItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("formTitle", "formTitle", reader)
        1 -> message = defaultTitleItemAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("message", "message", reader)
        2 -> sections = listOfInputSectionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("sections", "sections", reader)
        3 -> {
          // An explicit null is accepted and still clears bit 3, so the object gets null rather
          // than the default value.
          images = nullableListOfStringAdapter.fromJson(reader)
          // Clear bit 3: "images" was present, so its default is not used.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff7 is -1 with bit 3 cleared, so it is matched only when "images" was read. Input
    // without images leaves mask0 at -1 and takes the reflective branch.
    if (mask0 == 0xfffffff7.toInt()) {
      return FormFormat.InputsFormat(
          formTitle = formTitle ?: throw Util.missingProperty("formTitle", "formTitle", reader),
          message = message ?: throw Util.missingProperty("message", "message", reader),
          sections = sections ?: throw Util.missingProperty("sections", "sections", reader),
          images = images
      )
    } else {
      // Looks up a declared constructor taking the four fields, an int mask and the marker type;
      // getDeclaredConstructor throws NoSuchMethodException if InputsFormat has no such
      // constructor.
      val localConstructor: Constructor<FormFormat.InputsFormat> = this.constructorRef ?:
          FormFormat.InputsFormat::class.java.getDeclaredConstructor(TitleItem.DefaultTitleItem::class.java,
          TitleItem.DefaultTitleItem::class.java, List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Required fields are checked before the reflective call. mask0 tells the constructor which
      // parameters to default, and null fills the marker slot.
      return localConstructor.newInstance(formTitle ?: throw Util.missingProperty("formTitle",
          "formTitle", reader), message ?: throw Util.missingProperty("message", "message",
          reader), sections ?: throw Util.missingProperty("sections", "sections", reader),
          images, mask0, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: FormFormat.InputsFormat?) {
    // Null is rejected instead of being written as JSON null; wrap the adapter with nullSafe() to
    // allow it.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("formTitle")
    defaultTitleItemAdapter.toJson(writer, value_.formTitle)
    writer.name("message")
    defaultTitleItemAdapter.toJson(writer, value_.message)
    writer.name("sections")
    listOfInputSectionAdapter.toJson(writer, value_.sections)
    // A null images value is passed to the nullable adapter, so whether the key appears in the
    // output depends on the writer's null handling.
    writer.name("images")
    nullableListOfStringAdapter.toJson(writer, value_.images)
    writer.endObject()
  }
}
