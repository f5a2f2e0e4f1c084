/*
 * Converts CreateConversationRequest to and from JSON, handing each field to a sub-adapter taken
 * once from the Moshi instance. fromJson reads fields into locals and records in a bit mask which
 * optional keys appeared. It then builds the object through the plain constructor, or through
 * Kotlin's synthetic defaults constructor, found by reflection and cached, when an optional key
 * was absent.
 */
package com.salesforce.android.smi.network.internal.dto.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor
import java.util.UUID

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
)
public class CreateConversationRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CreateConversationRequest>() {
    /**
     * The order fixes the indices selectName returns (0 conversationId, 1
     * channelAddressIdentifier, 2 routingAttributes), which the when branches and mask bits rely
     * on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("conversationId",
        "channelAddressIdentifier", "routingAttributes")

    private val uuidAdapter: JsonAdapter<UUID> = moshi.adapter(UUID::class.java, emptySet(),
        "conversationId")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channelAddressIdentifier")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "routingAttributes")

    /**
     * Filled on first use of the defaults path; racing threads may each look it up, but each
     * stores an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<CreateConversationRequest>? = null

    /**
     * 47 is the exact length of "GeneratedJsonAdapter(CreateConversationRequest)": 21 + 25 + 1.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("CreateConversationRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): CreateConversationRequest {
        var conversationId: UUID? = null
        var channelAddressIdentifier: String? = null
        var routingAttributes: Map<String, Any>? = null
        // All bits start set, and each optional key that appears clears its bit; a bit still set
        // tells the defaults constructor to use that parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown name yields -1 without being consumed, so both name and value are
            // skipped; a repeated key overwrites the earlier local.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null fails here, while an absent key is caught only at
                // construction by missingProperty.
                0 -> conversationId = uuidAdapter.fromJson(reader) ?: throw
                        unexpectedNull("conversationId", "conversationId", reader)
                1 -> {
                    channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 1).inv()
                }
                2 -> {
                    routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask = mask and (1 shl 2).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, so both optional keys were present. Example:
        // only routingAttributes gives -1 and not 4 = 0xfffffffb, which takes the reflective path
        // with bit 1 set.
        return if (mask == 0xfffffff9.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            CreateConversationRequest(
                conversationId = conversationId ?: throw missingProperty("conversationId",
                        "conversationId", reader),
                channelAddressIdentifier = channelAddressIdentifier,
                routingAttributes = routingAttributes
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CreateConversationRequest> =
                this.constructorRef ?:
                        CreateConversationRequest::class.java.getDeclaredConstructor(UUID::class.java,
                        String::class.java, Map::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            localConstructor.newInstance(
                conversationId ?: throw missingProperty("conversationId", "conversationId", reader),
                channelAddressIdentifier,
                routingAttributes,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * A name is written for every field, even a null one; a JsonWriter with serializeNulls off
     * drops those null entries.
     */
    override fun toJson(writer: JsonWriter, value_: CreateConversationRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conversationId")
        uuidAdapter.toJson(writer, value_.conversationId)
        writer.name("channelAddressIdentifier")
        nullableStringAdapter.toJson(writer, value_.channelAddressIdentifier)
        writer.name("routingAttributes")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.routingAttributes)
        writer.endObject()
    }
}
