/*
 * Converts Message.ChoicesResponseMessage to and from a JSON object, where the JSON key
 * "choicesResponse" holds the content property. toJson writes the six keys in a fixed order, each
 * through a delegate adapter. fromJson collects the fields in any order and records in mask0 which
 * optional constructor parameters were present. When all of them were present it calls the
 * constructor directly; otherwise it calls a cached reflective default-argument constructor.
 * isNewMessagingSession is not a constructor parameter, so it is assigned to the built object
 * afterwards, and only when its key appeared.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesResponseFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class Message_ChoicesResponseMessageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<Message.ChoicesResponseMessage>() {
  /**
   * The capacity 52 is the exact length of the text: 21 for the prefix, 30 for the class name and
   * 1 for ')'.
   */
  public override fun toString(): String = buildString(52) {
      append("GeneratedJsonAdapter(").append("Message.ChoicesResponseMessage").append(')') }

  /**
   * selectName returns the index of a name in this list, so the order here must match the branch
   * numbers in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "inReplyToMessageId",
      "choicesResponse", "channelAddressIdentifier", "routingAttributes",
      "isNewMessagingSession")

  /**
   * This adapter rejects JSON null for id, while nullableStringAdapter accepts null and serves
   * both inReplyToMessageId and channelAddressIdentifier.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "inReplyToMessageId")

  private val choicesResponseFormatAdapter:
      JsonAdapter<ChoicesResponseFormat> = moshi.adapter(ChoicesResponseFormat::class.java,
      emptySet(), "content")

  private val nullableMapOfStringAnyAdapter:
      JsonAdapter<Map<String, @JvmSuppressWildcards Any?>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "routingAttributes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isNewMessagingSession")

  @Volatile
  private var constructorRef: Constructor<Message.ChoicesResponseMessage>? = null

  /**
   * Null input throws instead of writing JSON null; wrap the adapter with nullSafe() to allow it.
   */
  public override fun toJson(writer: JsonWriter, value: Message.ChoicesResponseMessage?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("inReplyToMessageId")
    nullableStringAdapter.toJson(writer, value.inReplyToMessageId)
    writer.name("choicesResponse")
    choicesResponseFormatAdapter.toJson(writer, value.content)
    writer.name("channelAddressIdentifier")
    nullableStringAdapter.toJson(writer, value.channelAddressIdentifier)
    writer.name("routingAttributes")
    nullableMapOfStringAnyAdapter.toJson(writer, value.routingAttributes)
    writer.name("isNewMessagingSession")
    nullableBooleanAdapter.toJson(writer, value.isNewMessagingSession)
    writer.endObject()
  }

  public override fun fromJson(reader: JsonReader): Message.ChoicesResponseMessage? {
    var id: String? = null
    var inReplyToMessageId: String? = null
    var content: ChoicesResponseFormat? = null
    var channelAddressIdentifier: String? = null
    var routingAttributes: Map<String, @JvmSuppressWildcards Any?>? = null
    var isNewMessagingSession: Boolean? = null
    // Every bit starts set, meaning "use the declared default". Each optional field that is read
    // clears the bit at its constructor parameter position.
    var mask0 = -1
    var mask1 = 0
    reader.beginObject()
    while (reader.hasNext()) {
      // Keys may arrive in any order. A repeated key overwrites the earlier value.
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
        2 -> {
          // choicesResponse
          content = choicesResponseFormatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("content", "choicesResponse", reader)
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
          // This clears bit 5, the routingAttributes parameter. Clearing bits 1, 4 and 5 from -1
          // leaves -1 - 2 - 16 - 32 = -51.
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        5 -> {
          // isNewMessagingSession
          isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
          // The flag records that the key was present, even when its value was JSON null, so a
          // null read still overwrites the property.
          mask1 = 1
        }
      }
    }
    reader.endObject()
    // A mask of -51 means all three optional fields were read. Example: if
    // channelAddressIdentifier is absent, the mask is -1 - 2 - 32 = -35, and the else branch runs
    // with bit 4 still set.
    var result: Message.ChoicesResponseMessage = if (mask0 == -51) {
      Message.ChoicesResponseMessage(
      id = id ?: throw Util.missingProperty("id", "id", reader),
      content = content ?:
          throw Util.missingProperty("content", "choicesResponse", reader),
      inReplyToMessageId = inReplyToMessageId,
      channelAddressIdentifier = channelAddressIdentifier,
      routingAttributes = routingAttributes
      )
    } else {
      // The parameter list is the declared constructor plus an Int mask and a marker. Bit 3
      // (_responseTo) is never cleared, so the null passed for it is not used where a default
      // exists.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = constructorRef
          ?: Message.ChoicesResponseMessage::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, ChoicesResponseFormat::class.java, Message::class.java,
              String::class.java, Map::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      localConstructor.newInstance(
      /* id = */id ?: throw Util.missingProperty("id", "id", reader),
      /* inReplyToMessageId = */inReplyToMessageId,
      /* content = */content ?:
          throw Util.missingProperty("content", "choicesResponse", reader),
      /* _responseTo = */null,
      /* channelAddressIdentifier = */channelAddressIdentifier,
      /* routingAttributes = */routingAttributes,
      /* mask0 = */mask0,
      /* DefaultConstructorMarker = */null
      )
    }
    // Without this check, a missing key would overwrite the constructed object's value with null.
    if (mask1 == 1) {
      result.isNewMessagingSession = isNewMessagingSession
    }
    return result
  }
}
