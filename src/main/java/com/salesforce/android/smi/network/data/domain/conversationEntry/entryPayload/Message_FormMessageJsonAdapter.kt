/*
 * Converts Message.FormMessage to and from a JSON object, using the key "form" for the content
 * property. Reading follows the same mask scheme as the choices-response adapter: mask0 tracks
 * which optional constructor arguments were present. All present (-51) selects the direct
 * constructor call. Any absent selects a reflective default-argument constructor, cached after its
 * first lookup. isNewMessagingSession is assigned after construction, and only when its key was
 * seen.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.FormFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Message_FormMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Message.FormMessage>() {
  /**
   * 41 is the exact text length: 21 for the prefix, 19 for the class name and 1 for ')'.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("Message.FormMessage").append(')') }

  /**
   * Positions here are the indices that selectName returns for the when branches in fromJson, so
   * reordering this list breaks decoding.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "inReplyToMessageId", "form",
      "channelAddressIdentifier", "routingAttributes", "isNewMessagingSession")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "inReplyToMessageId")

  /**
   * The content property is read from and written under the JSON name "form".
   */
  private val formFormatAdapter: JsonAdapter<FormFormat> = moshi.adapter(FormFormat::class.java,
      emptySet(), "content")

  private val nullableMapOfStringAnyAdapter:
      JsonAdapter<Map<String, @JvmSuppressWildcards Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "routingAttributes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isNewMessagingSession")

  @Volatile
  private var constructorRef: Constructor<Message.FormMessage>? = null

  /**
   * Every key is written, including optional ones, in the same order as the options list.
   */
  public override fun toJson(writer: JsonWriter, value: Message.FormMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("inReplyToMessageId")
    nullableStringAdapter.toJson(writer, value.inReplyToMessageId)
    writer.name("form")
    formFormatAdapter.toJson(writer, value.content)
    writer.name("channelAddressIdentifier")
    nullableStringAdapter.toJson(writer, value.channelAddressIdentifier)
    writer.name("routingAttributes")
    nullableMapOfStringAnyAdapter.toJson(writer, value.routingAttributes)
    writer.name("isNewMessagingSession")
    nullableBooleanAdapter.toJson(writer, value.isNewMessagingSession)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): Message.FormMessage? {
    var id: String? = null
    var inReplyToMessageId: String? = null
    var content: FormFormat? = null
    var channelAddressIdentifier: String? = null
    var routingAttributes: Map<String, @JvmSuppressWildcards Any?>? = null
    var isNewMessagingSession: Boolean? = null
    // -1 marks every parameter as "use the default" until its field is actually read.
    var mask0 = -1
    var mask1 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      // An unrecognised key is skipped together with its value, so extra fields do not fail
      // decoding.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // id
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          // inReplyToMessageId
          inReplyToMessageId = nullableStringAdapter.fromJson(reader)
          // This clears bit 1, the inReplyToMessageId parameter.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        // An explicit null for "form" throws here. An absent "form" key fails later as a missing
        // property.
        2 -> {
          // form
          content = formFormatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("content", "form", reader)
        }
        3 -> {
          // channelAddressIdentifier
          channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
          // This clears bit 4, the channelAddressIdentifier parameter.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        4 -> {
          // routingAttributes
          routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
          // This clears bit 5, the routingAttributes parameter.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        5 -> {
          // isNewMessagingSession
          isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
          // Set on presence, so a JSON null here still replaces the property's current value.
          mask1 = 1
        }
      }
    }
    reader.endObject()
    // -51 equals -1 with bits 1, 4 and 5 cleared, meaning every optional field arrived.
    var result: Message.FormMessage = if (mask0 == -51) {
      Message.FormMessage(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      content = content ?: throw Util.missingProperty("content", "form", reader),
      inReplyToMessageId = inReplyToMessageId,
      channelAddressIdentifier = channelAddressIdentifier,
      routingAttributes = routingAttributes
      )
    } else {
      // The mask tells the constructor which parameters take their declared defaults. For example,
      // with only routingAttributes missing, bit 5 stays set (mask -19).
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef ?: Message.FormMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java, FormFormat::class.java, Message::class.java, String::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      localConstructor.newInstance(
      /* id = */id ?: throw Util.missingProperty("id", "id", reader),
      /* inReplyToMessageId = */inReplyToMessageId,
      /* content = */content ?: throw Util.missingProperty("content", "form", reader),
      /* _responseTo = */null,
      /* channelAddressIdentifier = */channelAddressIdentifier,
      /* routingAttributes = */routingAttributes,
      /* mask0 = */mask0,
      /* DefaultConstructorMarker = */null
      )
    }
    // Skipping the assignment when the key is absent keeps the value the constructor set.
    if (mask1 == 1) {
      result.isNewMessagingSession = isNewMessagingSession
    }
    return result
  }
}
