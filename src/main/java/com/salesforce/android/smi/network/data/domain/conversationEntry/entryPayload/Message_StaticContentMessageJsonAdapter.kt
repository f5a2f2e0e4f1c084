/*
 * Reads and writes StaticContentMessage as a JSON object using Moshi, with the same flow as the
 * form-response adapter: keys are matched by index, defaulted parameters are tracked in a bit
 * mask, and the object is built directly or through a cached reflective constructor. The only
 * differences are the content type and its JSON key "staticContent", and that this adapter is
 * visible only within its module.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.Message.StaticContentMessage
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.StaticContentFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class Message_StaticContentMessageJsonAdapter(moshi: Moshi) :
  JsonAdapter<StaticContentMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "inReplyToMessageId",
      "staticContent", "channelAddressIdentifier", "routingAttributes", "isNewMessagingSession")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "inReplyToMessageId")

  /**
   * Reads the value stored under "staticContent" into the content property.
   */
  private val staticContentFormatAdapter: JsonAdapter<StaticContentFormat> =
      moshi.adapter(StaticContentFormat::class.java, emptySet(), "content")

  /**
   * Values are typed Any, so nested JSON comes back in Moshi's built-in shapes such as maps,
   * lists, strings, doubles and booleans.
   */
  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "routingAttributes")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isNewMessagingSession")

  @Volatile
  private var constructorRef: Constructor<StaticContentMessage>? = null

  override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("Message.StaticContentMessage").append(')') }

  /**
   * A required key that is absent (id, staticContent) fails at construction with a
   * missing-property error; one that is present but null fails as soon as it is read.
   */
  override fun fromJson(reader: JsonReader): StaticContentMessage {
    var id: String? = null
    var inReplyToMessageId: String? = null
    var content: StaticContentFormat? = null
    var channelAddressIdentifier: String? = null
    var routingAttributes: Map<String, Any>? = null
    var isNewMessagingSession: Boolean? = null
    var mask0 = -1
    // Needed because null is a valid value here, so the local alone cannot tell an absent key from
    // an explicit null.
    var isNewMessagingSession_set = false
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Consumes the whole value, including any nested object or array, so unrecognised keys
          // do not stop parsing.
          reader.skipValue()
        }
        0 -> {
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          // Note: don't `continue`, just parse the next key.
        }
        1 -> {
          inReplyToMessageId = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.shl(1).inv()
          // Note: don't `continue`, just parse the next key.
        }
        2 -> {
          content = staticContentFormatAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("content", "staticContent", reader)
          // Note: don't `continue`, just parse the next key.
        }
        3 -> {
          channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 1.shl(4).inv()
          // Note: don't `continue`, just parse the next key.
        }
        4 -> {
          routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
          // Like the other optional fields, bit 5 is cleared even for an explicit null, which then
          // overrides the default.
          mask0 = mask0 and 1.shl(5).inv()
          // Note: don't `continue`, just parse the next key.
        }
        5 -> {
          isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
          isNewMessagingSession_set = true
          // Note: don't `continue`, just parse the next key.
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFCD is -1 with bits 1, 4 and 5 cleared; any optional key missing leaves its bit set
    // and sends construction to the reflective branch.
    val result = if (mask0 == 0xFFFFFFCD.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly.
      StaticContentMessage(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        inReplyToMessageId = inReplyToMessageId,
        content = content ?: throw Util.missingProperty("content", "staticContent", reader),
        channelAddressIdentifier = channelAddressIdentifier,
        routingAttributes = routingAttributes
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<StaticContentMessage> = this.constructorRef ?:
          StaticContentMessage::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, StaticContentFormat::class.java, Message::class.java, String::class.java,
          Map::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          // Cached so the reflective lookup happens only once per adapter instance.
          this.constructorRef = it }
      // mask0 carries bit 3 still set, together with the null passed for the Message-typed
      // parameter, so that parameter takes its default.
      localConstructor.newInstance(
        id ?: throw Util.missingProperty("id", "id", reader),
        inReplyToMessageId,
        content ?: throw Util.missingProperty("content", "staticContent", reader),
        null,
        channelAddressIdentifier,
        routingAttributes,
        mask0,
        null
      )
    }
    if (isNewMessagingSession_set) {
      // Assigned after construction because this property is not a constructor parameter.
      result.isNewMessagingSession = isNewMessagingSession
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value_: StaticContentMessage?) {
    if (value_ == null) {
      // Null top-level values are rejected; callers that need null support wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is emitted even when its value is null; whether a null pair actually appears
    // depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("inReplyToMessageId")
    nullableStringAdapter.toJson(writer, value_.inReplyToMessageId)
    writer.name("staticContent")
    staticContentFormatAdapter.toJson(writer, value_.content)
    writer.name("channelAddressIdentifier")
    nullableStringAdapter.toJson(writer, value_.channelAddressIdentifier)
    writer.name("routingAttributes")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.routingAttributes)
    writer.name("isNewMessagingSession")
    nullableBooleanAdapter.toJson(writer, value_.isNewMessagingSession)
    writer.endObject()
  }
}
