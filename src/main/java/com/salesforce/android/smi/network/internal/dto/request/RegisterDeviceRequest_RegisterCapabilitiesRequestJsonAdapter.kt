/*
 * Converts the capabilities request to and from JSON. fromJson reads only "pushServiceProvider",
 * records in a bitmask whether it appeared, and then calls the constructor directly or calls the
 * defaults constructor reflectively so the Kotlin default applies. toJson writes that single
 * field.
 */
package com.salesforce.android.smi.network.internal.dto.request

import com.squareup.moshi.internal.Util as AdapterUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class RegisterDeviceRequest_RegisterCapabilitiesRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterDeviceRequest.RegisterCapabilitiesRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pushServiceProvider")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "pushServiceProvider")

  @Volatile
  private var constructorRef: Constructor<RegisterDeviceRequest.RegisterCapabilitiesRequest>? = null

  override fun toString(): String = buildString(71) {
      append("GeneratedJsonAdapter(").append("RegisterDeviceRequest.RegisterCapabilitiesRequest")
      append(')')
  }

  override fun fromJson(reader: JsonReader): RegisterDeviceRequest.RegisterCapabilitiesRequest {
    var pushServiceProvider: String? = null
    // Bit 0 stands for pushServiceProvider, and a set bit means "use the default". The mask starts
    // with all bits set.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null throws here rather than falling back to the default.
          pushServiceProvider = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("pushServiceProvider", "pushServiceProvider", reader)
          _mask0 = _mask0 and 0xfffffffe.toInt()
        }
      }
    }
    reader.endObject()
    // The mask equals 0xfffffffe only when the field was read, so no default is needed.
    if (_mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RegisterDeviceRequest.RegisterCapabilitiesRequest(
          pushServiceProvider = pushServiceProvider as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<RegisterDeviceRequest.RegisterCapabilitiesRequest> = this.constructorRef ?:
          RegisterDeviceRequest.RegisterCapabilitiesRequest::class.java.getDeclaredConstructor(
          String::class.java,
          Integer.TYPE,
          AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bit 0 is still set here, so the defaults constructor discards the null argument and
      // applies the default provider. The constructor lookup is cached in the volatile field after
      // the first use.
      return localConstructor.newInstance(
          pushServiceProvider,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RegisterDeviceRequest.RegisterCapabilitiesRequest?) {
    // Null values are rejected, so callers that need them must wrap the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("pushServiceProvider")
    stringAdapter.toJson(writer, value.pushServiceProvider)
    writer.endObject()
  }
}
