/*
 * Converts CoreConfiguration to and from a JSON object whose keys are Url, OrganizationId and
 * DeveloperName. Reading matches each key against a prebuilt options table, hands values to a URL
 * or String adapter, and skips unknown keys. Writing emits the three keys in that fixed order.
 */
package com.salesforce.android.smi.core

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.net.URL
import com.squareup.moshi.internal.Util

class CoreConfigurationJsonAdapter(moshi: Moshi) : JsonAdapter<CoreConfiguration>() {
  /**
   * The indices in this table are the case numbers that selectName returns in fromJson, so the two
   * must stay in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("Url", "OrganizationId",
        "DeveloperName")

  private val urlAdapter: JsonAdapter<URL> = moshi.adapter(URL::class.java, emptySet(), "serviceAPI")

  /**
   * One String adapter serves both OrganizationId and DeveloperName.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "organizationId")

  override fun fromJson(reader: JsonReader): CoreConfiguration {
    var serviceAPI: URL? = null
    var organizationId: String? = null
    var developerName: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A JSON null for any known key throws at once; a key seen twice keeps its last value.
      when (reader.selectName(options)) {
        0 -> serviceAPI = urlAdapter.fromJson(reader) ?: throw Util.unexpectedNull("serviceAPI",
            "Url", reader)
        1 -> organizationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("organizationId",
            "OrganizationId", reader)
        2 -> developerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("developerName",
            "DeveloperName", reader)
        -1 -> {
          // Unknown keys are consumed with their values, so extra fields in the input are ignored.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key absent from the object throws missingProperty instead of producing a partial
    // configuration.
    return CoreConfiguration(
        serviceAPI = serviceAPI ?: throw Util.missingProperty("serviceAPI", "Url", reader),
        organizationId = organizationId ?: throw Util.missingProperty("organizationId",
            "OrganizationId", reader),
        developerName = developerName ?: throw Util.missingProperty("developerName",
            "DeveloperName", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CoreConfiguration?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("Url")
    urlAdapter.toJson(writer, value_.serviceAPI)
    writer.name("OrganizationId")
    stringAdapter.toJson(writer, value_.organizationId)
    writer.name("DeveloperName")
    stringAdapter.toJson(writer, value_.developerName)
    writer.endObject()
  }

  override fun toString(): String = buildString(39) {
    append("GeneratedJsonAdapter(")
    append("CoreConfiguration")
    append(')')
  }
}
