/*
 * Reads and writes ChoiceList objects as JSON through Moshi, passing the ID to a String adapter
 * and the values to a list adapter. Reading matches field names against a fixed options table and
 * tracks in a bit mask whether the values field appeared. It then picks a constructor based on
 * that mask. Writing emits both fields in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.dorveno.choicelist

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
    "DEPRECATION", "ClassName", "REDUNDANT_PROJECTION", "RedundantExplicitType",
    "LocalVariableName", "RedundantVisibilityModifier", "PLATFORM_CLASS_MAPPED_TO_KOTLIN",
    "IncompleteDestructuring", "REDUNDANT_LABEL_WARNING", "LocalVariableName",
    "RedundantVisibilityModifier", "PLATFORM_CLASS_MAPPED_TO_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER",
    "UNUSED_PARAMETER", "REDUNDANT_PROJECTION", "REDUNDANT_PROJECTION"
)
public class ChoiceListJsonAdapter(moshi: Moshi) : JsonAdapter<ChoiceList>() {
  private val options: JsonReader.Options = JsonReader.Options.of("choiceListId",
      "choiceListValues")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "choiceListId")

  private val listOfChoiceListValueAdapter: JsonAdapter<List<ChoiceListValue>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, ChoiceListValue::class.java),
      emptySet(), "choiceListValues")

  public override fun fromJson(reader: JsonReader): ChoiceList {
    var choiceListId: String? = null
    var choiceListValues: List<ChoiceListValue>? = null
    // All bits start set; bit 1 (value 2) stays set until choiceListValues is read, which marks
    // that field for its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> choiceListId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("choiceListId",
            "choiceListId", reader)
        1 -> {
          // An explicit JSON null is rejected here rather than falling back to the empty-list
          // default.
          choiceListValues = listOfChoiceListValueAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("choiceListValues", "choiceListValues", reader)
          mask0 = mask0 and -3
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing bit 1 turns -1 into -3, so -3 means every field with a default was present and the
    // plain constructor suffices.
    if (mask0 == -3) {
      @Suppress("UNCHECKED_CAST")
      return ChoiceList(
        choiceListId = choiceListId ?: throw Util.missingProperty("choiceListId", "choiceListId",
            reader),
        choiceListValues = choiceListValues as List<ChoiceListValue>)
    } else {
      // For input like {"choiceListId":"a"} the mask stays -1, so the constructor that takes a
      // mask and marker is looked up once by reflection and cached; it fills choiceListValues with
      // an empty list.
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef
          ?: ChoiceList::class.java.getDeclaredConstructor(String::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
      }
      // A null choiceListValues is passed here, and the set mask bit makes the constructor use the
      // default instead.
      return constructorRef.newInstance(
        choiceListId ?: throw Util.missingProperty("choiceListId", "choiceListId", reader),
        choiceListValues,
        mask0,
        /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes choiceListId before choiceListValues, and writes the list even when it is empty.
   */
  public override fun toJson(writer: JsonWriter, value_: ChoiceList?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("choiceListId")
    stringAdapter.toJson(writer, value_.choiceListId)
    writer.name("choiceListValues")
    listOfChoiceListValueAdapter.toJson(writer, value_.choiceListValues)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ChoiceList").append(')') }

  /**
   * Volatile so that a constructor cached by one thread is visible to others; concurrent first
   * reads may each look it up.
   */
  @Volatile
  private var constructorRef: Constructor<ChoiceList>? = null
}
