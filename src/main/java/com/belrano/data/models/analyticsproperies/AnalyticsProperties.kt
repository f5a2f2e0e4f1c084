/*
 * Collects analytics properties about the device, app and signed-in user and turns them into a
 * string-keyed map. create gathers the values from the user and the two providers, and toMap then
 * round-trips the object through Gson. Because of that round trip, the map keys are the
 * SerializedName strings such as "company slug" and "App Version", not the Kotlin property names.
 */
package com.belrano.data.models.analyticsproperies

import app.contact.ContactInfo
import app.info.PackageInfoProvider
import app.models.UserEntity
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class AnalyticsProperties(
    @SerializedName("Platform")
    private val platform: String = "Native Android",

    @SerializedName("model")
    private val model: String?,

    @SerializedName("language")
    private val language: String?,

    @SerializedName("isJailBrokenOrRooted")
    private val isJailBrokenOrRooted: Boolean,

    @SerializedName("email")
    private val email: String?,

    @SerializedName("company slug")
    private val companySlug: String?,

    @SerializedName("slug")
    private val slug: String?,

    @SerializedName("role")
    private val role: String?,

    @SerializedName("generatedUserAgent")
    private val generatedUserAgent: String?,

    @SerializedName("App Version")
    private val appVersion: String?
) {
    // Serializes with nulls kept, then reads the JSON back as a plain map
    fun toMap(): Map<String, Any?> {
        // serializeNulls keeps every null field as a key with a null value, so the map has the
        // same keys whether or not a user is present.
        val gson: Gson = GsonBuilder().serializeNulls().create()
        val typeToken = object : TypeToken<Map<String, Any?>>() {}.type
        return gson.fromJson(gson.toJson(this), typeToken)
    }

    companion object {
        /**
         * Never passes platform, so it always takes its default; a null user leaves email, both
         * slugs and role null instead of failing.
         */
        fun create(
            user: UserEntity?,
            userAgent: String?,
            deviceInfoProvider: ContactInfo,
            packageInfoProvider: PackageInfoProvider,
            rooted: Boolean,
        ) = AnalyticsProperties(
            model = deviceInfoProvider.name,
            language = deviceInfoProvider.city,
            email = user?.email,
            companySlug = user?.companySlug,
            slug = user?.slug,
            role = user?.role?.name,
            isJailBrokenOrRooted = rooted,
            generatedUserAgent = userAgent,
            appVersion = packageInfoProvider.appVersion
        )
    }
}
