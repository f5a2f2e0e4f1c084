/*
 * Converts the push-notification registration request to and from JSON using one shared string
 * adapter for both fields. fromJson reads "deviceToken" and "pushServiceProvider", ignores other
 * keys, and marks the provider in a bitmask. It then builds the object directly when the provider
 * was present, or reflectively through the defaults constructor when it was absent. toJson always
 * writes both fields.
 */
package com.salesforce.android.smi.network.internal.dto.request

import com.squareup.moshi.internal.Util as AdapterUtil
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

public class RegisterDeviceRequest_RegisterPushNotificationsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegisterDeviceRequest.RegisterPushNotificationsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("deviceToken", "pushServiceProvider")
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "deviceToken")

  @Volatile
  private var constructorRef: Constructor<RegisterDeviceRequest.RegisterPushNotificationsRequest>? = null

  override fun toString(): String = buildString(76) {
      append("GeneratedJsonAdapter(").append("RegisterDeviceRequest.RegisterPushNotificationsRequest")
      append(')')
  }

  override fun fromJson(reader: JsonReader): RegisterDeviceRequest.RegisterPushNotificationsRequest {
    var deviceToken: String? = null
    var pushServiceProvider: String? = null
    // Only bit 1 is used, because pushServiceProvider is the second constructor parameter and the
    // only one with a default.
    var _mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // deviceToken has no default, so it leaves the mask untouched, and its absence is caught
        // after the loop.
        0 -> deviceToken = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("deviceToken", "deviceToken", reader)
        1 -> {
          pushServiceProvider = stringAdapter.fromJson(reader) ?: throw AdapterUtil.unexpectedNull("pushServiceProvider", "pushServiceProvider", reader)
          // Clearing bit 1 leaves 0xfffffffd, which marks the provider as supplied.
          _mask0 = _mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // For example, {"deviceToken":"t"} leaves the mask at -1, so the reflective branch runs and
    // the provider becomes the default "FCM".
    if (_mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return RegisterDeviceRequest.RegisterPushNotificationsRequest(
          deviceToken = deviceToken ?: throw AdapterUtil.missingProperty("deviceToken", "deviceToken", reader),
          pushServiceProvider = pushServiceProvider as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<RegisterDeviceRequest.RegisterPushNotificationsRequest> = this.constructorRef ?:
          RegisterDeviceRequest.RegisterPushNotificationsRequest::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          Integer.TYPE,
          AdapterUtil.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // A missing token throws a missing-property error before the reflective call is made. A null
      // provider with bit 1 set is replaced by the default.
      return localConstructor.newInstance(
          deviceToken ?: throw AdapterUtil.missingProperty("deviceToken", "deviceToken", reader),
          pushServiceProvider,
          _mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: RegisterDeviceRequest.RegisterPushNotificationsRequest?) {
    // Writing null is refused here, so nullable values need the adapter wrapped with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("deviceToken")
    stringAdapter.toJson(writer, value.deviceToken)
    writer.name("pushServiceProvider")
    stringAdapter.toJson(writer, value.pushServiceProvider)
    writer.endObject()
  }
}
