/*
 * Converts Message.ChoicesMessage objects to and from JSON objects with six keys, where the JSON
 * key choices maps to the content property. fromJson reads keys in any order through the options
 * table and rejects a null or missing id or choices. It records in a bit mask which optional
 * constructor arguments appeared. That mask picks either the plain constructor or a cached
 * constructor that fills in defaults for absent arguments, and isNewMessagingSession is assigned
 * after construction. toJson writes every key in a fixed order.
 */
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.format.ChoicesFormat
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class Message_ChoicesMessageJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Message.ChoicesMessage>() {
    /**
     * The index of each name is what selectName returns and what the when branches in fromJson
     * match. Reordering these names means renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
            "inReplyToMessageId", "choices", "channelAddressIdentifier", "routingAttributes",
            "isNewMessagingSession")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter<String?>(String::class.java, emptySet(), "inReplyToMessageId")

    private val choicesFormatAdapter: JsonAdapter<ChoicesFormat> =
            moshi.adapter<ChoicesFormat>(ChoicesFormat::class.java, emptySet(), "content")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any?>?> =
            moshi.adapter<Map<String, Any?>?>(Types.newParameterizedType(Map::class.java,
            String::class.java, Any::class.java), emptySet(), "routingAttributes")

    /**
     * The boxed Boolean type lets a JSON null come through as a null value, which a primitive
     * boolean could not hold.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
            moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isNewMessagingSession")

    /**
     * Holds the defaults-filling constructor once it has been looked up. Volatile makes a stored
     * reference visible to other threads, and concurrent first calls at worst repeat the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<Message.ChoicesMessage>? = null

    override fun fromJson(reader: JsonReader): Message.ChoicesMessage {
        var setIsNewMessagingSession = false
        // Starts with every bit set. A branch clears the bit at its constructor parameter position
        // whenever its key appears, even with a JSON null, so an explicit null overrides the
        // default while an absent key keeps it.
        var mask0 = -1
        var id: String? = null
        var inReplyToMessageId: String? = null
        var content: ChoicesFormat? = null
        var channelAddressIdentifier: String? = null
        var routingAttributes: Map<String, Any?>? = null
        var isNewMessagingSession: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    // A null id is rejected here, so a null id and a missing id raise different
                    // errors.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                1 -> {
                    inReplyToMessageId = nullableStringAdapter.fromJson(reader)
                    // Bit 0x02 is the second constructor parameter, at position 1.
                    mask0 = mask0 and 0x02.inv()
                }
                2 -> {
                    content = choicesFormatAdapter.fromJson(reader)
                    if (content == null) {
                        throw Util.unexpectedNull("content", "choices", reader)
                    }
                }
                3 -> {
                    channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
                    // Bit 0x10 is the fifth parameter, at position 4. Position 3 is the
                    // Message-typed parameter, which is never read from JSON.
                    mask0 = mask0 and 0x10.inv()
                }
                4 -> {
                    routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                5 -> {
                    isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
                    // A separate flag is needed because this property is not a constructor
                    // parameter, and a JSON null must still differ from an absent key.
                    setIsNewMessagingSession = true
                }
            }
        }
        reader.endObject()
        var result: Message.ChoicesMessage
        // All optional fields present: use the regular constructor with defaults
        if (mask0 == 0xffffffcd.toInt()) {
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (content == null) {
                throw Util.missingProperty("content", "choices", reader)
            }
            result = Message.ChoicesMessage(id, inReplyToMessageId, content,
                    channelAddressIdentifier = channelAddressIdentifier,
                    routingAttributes = routingAttributes)
        } else {
            var constructor: Constructor<Message.ChoicesMessage>? = constructorRef
            if (constructor == null) {
                val constructorParams = mutableListOf<Class<*>>(String::class.java,
                        String::class.java, ChoicesFormat::class.java, Message::class.java,
                        String::class.java, Map::class.java)
                // The declared parameter types plus an Int mask and the marker class give the
                // shape of the constructor that applies defaults for parameters whose bits are
                // set.
                constructorParams.add(Int::class.javaPrimitiveType!!)
                constructorParams.add(Util.DEFAULT_CONSTRUCTOR_MARKER!!)
                constructor = Message.ChoicesMessage::class.java.getDeclaredConstructor(*constructorParams.toTypedArray())
                constructorRef = constructor
            }
            // These checks come after the lookup, so a missing property still leaves the
            // constructor cached before throwing.
            if (id == null) {
                throw Util.missingProperty("id", "id", reader)
            }
            if (content == null) {
                throw Util.missingProperty("content", "choices", reader)
            }
            // The Message-typed argument is passed as null with bit 0x08 still set, so the
            // constructor supplies its default. The trailing null fills the marker slot.
            result = constructor.newInstance(id, inReplyToMessageId, content, null,
                    channelAddressIdentifier, routingAttributes, mask0, null)
        }
        // The property is assigned only when its key appeared, so an absent key leaves whatever
        // value construction gave it.
        if (setIsNewMessagingSession) {
            result.isNewMessagingSession = isNewMessagingSession
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value: Message.ChoicesMessage?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each key is written even when its value is null, in the same order as the options table.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("inReplyToMessageId")
        nullableStringAdapter.toJson(writer, value.inReplyToMessageId)
        writer.name("choices")
        choicesFormatAdapter.toJson(writer, value.content)
        writer.name("channelAddressIdentifier")
        nullableStringAdapter.toJson(writer, value.channelAddressIdentifier)
        writer.name("routingAttributes")
        nullableMapOfStringAnyAdapter.toJson(writer, value.routingAttributes)
        writer.name("isNewMessagingSession")
        nullableBooleanAdapter.toJson(writer, value.isNewMessagingSession)
        writer.endObject()
    }

    /**
     * The capacity of 44 is the exact length of the built text: 21 + 22 + 1 characters.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("Message.ChoicesMessage").append(')')
    }
}
