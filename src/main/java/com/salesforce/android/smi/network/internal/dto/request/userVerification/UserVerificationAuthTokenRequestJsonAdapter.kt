/*
 * Converts a UserVerificationAuthTokenRequest to and from a flat JSON object with six required
 * fields: five strings and one enum. Writing emits every field in a fixed order. Reading collects
 * each recognised name into a local variable, skips unknown names, and builds the request only
 * after the object closes. The property userVerificationType travels under the JSON name
 * authorizationType, so both directions map that pair by hand.
 */
package com.salesforce.android.smi.network.internal.dto.request.userVerification

import com.salesforce.android.smi.network.api.auth.UserVerificationToken
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * JSON adapter to de/serialize [UserVerificationAuthTokenRequest] to and from JSON
 */
internal class UserVerificationAuthTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserVerificationAuthTokenRequest>() {
    /**
     * The position of each name here is the index that selectName returns, so the numbered
     * branches in fromJson depend on this order; inserting a name shifts every later branch.
     */
    private val options = JsonReader.Options.of(
        "orgId",
        "developerName",
        "deviceId",
        "capabilitiesVersion",
        "authorizationType",
        "customerIdentityToken")

    /**
     * One String adapter is shared by all five string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(),
        "orgId")

    /**
     * Handles the enum stored under the JSON key authorizationType.
     */
    private val userVerificationTypeAdapter: JsonAdapter<UserVerificationToken.UserVerificationType> = moshi.adapter(UserVerificationToken.UserVerificationType::class.java,
        emptySet(),
        "userVerificationType")

    /**
     * Field order in the output follows these calls, not the order in options, although the two
     * currently agree.
     */
    override fun toJson(writer: JsonWriter, value: UserVerificationAuthTokenRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("orgId")
        stringAdapter.toJson(writer, value.orgId)
        writer.name("developerName")
        stringAdapter.toJson(writer, value.developerName)
        writer.name("deviceId")
        stringAdapter.toJson(writer, value.deviceId)
        writer.name("capabilitiesVersion")
        stringAdapter.toJson(writer, value.capabilitiesVersion)
        writer.name("authorizationType")
        userVerificationTypeAdapter.toJson(writer, value.userVerificationType)
        writer.name("customerIdentityToken")
        stringAdapter.toJson(writer, value.customerIdentityToken)
        writer.endObject()
    }

    /**
     * Nullable locals let the loop record which keys have appeared; if a key repeats, the later
     * value overwrites the earlier one.
     */
    override fun fromJson(reader: JsonReader): UserVerificationAuthTokenRequest {
        var orgId: String? = null
        var developerName: String? = null
        var deviceId: String? = null
        var capabilitiesVersion: String? = null
        var userVerificationType: UserVerificationToken.UserVerificationType? = null
        var customerIdentityToken: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // For example, "deviceId" yields 2, while a key absent from options yields -1.
            when (reader.selectName(options)) {
                0 -> {
                    orgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("orgId", "orgId", reader)
                }
                1 -> {
                    developerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("developerName", "developerName", reader)
                }
                2 -> {
                    deviceId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceId", "deviceId", reader)
                }
                3 -> {
                    capabilitiesVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("capabilitiesVersion", "capabilitiesVersion", reader)
                }
                4 -> {
                    // The error names both the property and its JSON key, because they differ
                    // here.
                    userVerificationType = userVerificationTypeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("userVerificationType",
                        "authorizationType",
                        reader)
                }
                5 -> {
                    customerIdentityToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("customerIdentityToken",
                        "customerIdentityToken",
                        reader)
                }
                -1 -> {
                    // An unknown key and its whole value, even a nested object, are consumed, so
                    // extra fields are ignored rather than rejected.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Absence is checked only after the whole object is read; an explicit JSON null already
        // failed inside the loop, so a missing key and a null value raise different errors.
        return UserVerificationAuthTokenRequest(
            orgId = orgId ?: throw Util.missingProperty("orgId", "orgId", reader),
            developerName = developerName ?: throw Util.missingProperty("developerName", "developerName", reader),
            deviceId = deviceId ?: throw Util.missingProperty("deviceId", "deviceId", reader),
            capabilitiesVersion = capabilitiesVersion ?: throw Util.missingProperty("capabilitiesVersion", "capabilitiesVersion", reader),
            userVerificationType = userVerificationType ?: throw Util.missingProperty("userVerificationType", "authorizationType", reader),
            customerIdentityToken = customerIdentityToken ?: throw Util.missingProperty("customerIdentityToken",
                "customerIdentityToken",
                reader)
        )
    }

    /**
     * The capacity 54 is exactly the result's length: 21 characters for "GeneratedJsonAdapter(",
     * 32 for the class name, and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("UserVerificationAuthTokenRequest").append(')')
    }
}
