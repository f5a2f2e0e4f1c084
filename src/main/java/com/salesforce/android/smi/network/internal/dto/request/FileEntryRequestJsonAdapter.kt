/*
 * Converts FileEntryRequest to and from JSON, with two required string fields and five optional
 * ones, each handled by a sub-adapter taken once from Moshi. fromJson reads into locals, rejects a
 * null or missing id or fileId, and clears one mask bit per optional key seen. A full set of
 * optional keys goes to the plain constructor; otherwise the mask is passed to Kotlin's synthetic
 * defaults constructor, looked up reflectively and cached in constructorRef. toJson writes all
 * seven fields in a fixed order.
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

@Suppress(
    "DEPRECATION",
    "ArrayInDataClass",
    "RedundantExplicitType",
    "LocalVariableName",
    "RedundantVisibilityModifier",
)
public class FileEntryRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FileEntryRequest>() {
    /**
     * Indices 0 to 6 follow this order and match both the when branches and the mask bit
     * positions.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "fileId",
        "channelAddressIdentifier", "message", "inReplyToMessageId", "routingAttributes",
        "isNewMessagingSession")

    /**
     * Both required fields read through it, and fromJson turns a JSON null for either into
     * unexpectedNull.
     */
    private val stringAdapter: JsonAdapter<String>  = moshi.adapter(
        String::class.java, emptySet(), "id")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "channelAddressIdentifier")

    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
        emptySet(), "routingAttributes")

    /**
     * javaObjectType requests the boxed Boolean adapter, so JSON null becomes a null Boolean
     * rather than an error.
     */
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNewMessagingSession")

    /**
     * Filled on first use of the defaults path; racing threads may repeat the lookup, each storing
     * an equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<FileEntryRequest>? = null

    /**
     * 38 is 21 characters of prefix, 16 of "FileEntryRequest" and one closing parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("FileEntryRequest").append(')')
    }

    override fun fromJson(reader: JsonReader): FileEntryRequest {
        var id: String? = null
        var fileId: String? = null
        var channelAddressIdentifier: String? = null
        var message: String? = null
        var inReplyToMessageId: String? = null
        var routingAttributes: Map<String, Any>? = null
        var isNewMessagingSession: Boolean? = null
        // Bits 2 to 6 track the optional keys at the same indices; bits 0 and 1, for the required
        // id and fileId, are never cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names return -1 unconsumed, so name and value are skipped together; a
            // duplicate key keeps its last value.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for id or fileId throws here; an absent key is reported later by
                // missingProperty.
                0 -> id = stringAdapter.fromJson(reader) ?: throw unexpectedNull("id", "id", reader)
                1 -> fileId = stringAdapter.fromJson(reader) ?: throw unexpectedNull("fileId",
                        "fileId", reader)
                2 -> {
                    channelAddressIdentifier = nullableStringAdapter.fromJson(reader)
                    // Cleared even when the value is JSON null, so an explicit null reaches the
                    // constructor instead of its default.
                    mask = mask and (1 shl 2).inv()
                }
                3 -> {
                    message = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 3).inv()
                }
                4 -> {
                    inReplyToMessageId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 4).inv()
                }
                5 -> {
                    routingAttributes = nullableMapOfStringAnyAdapter.fromJson(reader)
                    mask = mask and (1 shl 5).inv()
                }
                6 -> {
                    isNewMessagingSession = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (1 shl 6).inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff83 is -1 with bits 2 through 6 cleared, meaning every optional key appeared.
        // Example: a body with only id, fileId and message leaves -1 and not 8 = 0xfffffff7, so
        // the reflective path runs and bits 2, 4, 5 and 6 make those four parameters take their
        // defaults.
        return if (mask == 0xffffff83.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            FileEntryRequest(
                id = id ?: throw missingProperty("id", "id", reader),
                fileId = fileId ?: throw missingProperty("fileId", "fileId", reader),
                channelAddressIdentifier = channelAddressIdentifier,
                message = message,
                inReplyToMessageId = inReplyToMessageId,
                routingAttributes = routingAttributes,
                isNewMessagingSession = isNewMessagingSession
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<FileEntryRequest> =
                this.constructorRef ?:
                        FileEntryRequest::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Map::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                        .also { this.constructorRef = it }
            // Arguments follow declared parameter order, then the mask and the null marker the
            // synthetic constructor expects; a missing id or fileId throws before the call.
            localConstructor.newInstance(
                id ?: throw missingProperty("id", "id", reader),
                fileId ?: throw missingProperty("fileId", "fileId", reader),
                channelAddressIdentifier,
                message,
                inReplyToMessageId,
                routingAttributes,
                isNewMessagingSession,
                mask,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Every field is written in option order, nulls included; whether null entries survive depends
     * on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: FileEntryRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("fileId")
        stringAdapter.toJson(writer, value_.fileId)
        writer.name("channelAddressIdentifier")
        nullableStringAdapter.toJson(writer, value_.channelAddressIdentifier)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("inReplyToMessageId")
        nullableStringAdapter.toJson(writer, value_.inReplyToMessageId)
        writer.name("routingAttributes")
        nullableMapOfStringAnyAdapter.toJson(writer, value_.routingAttributes)
        writer.name("isNewMessagingSession")
        nullableBooleanAdapter.toJson(writer, value_.isNewMessagingSession)
        writer.endObject()
    }
}
