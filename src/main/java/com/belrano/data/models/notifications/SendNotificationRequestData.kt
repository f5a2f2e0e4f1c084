/*
 * Notification request made of a user slug, an alert name and two string maps under the keys
 * context and data, with equality, hashing and toString over all four.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

/**
 * The fields are private lateinit with no constructor or setter, so only reflective
 * deserialization fills them, and the overrides throw UninitializedPropertyAccessException before
 * that.
 */
class SendNotificationRequestData {
    @SerializedName("user_slug")
    private lateinit var userSlug: String

    @SerializedName("context")
    private lateinit var context: Map<String, String>

    /**
     * Called payload in Kotlin but keyed data in the JSON and in toString.
     */
    @SerializedName("data")
    private lateinit var payload: Map<String, String>

    @SerializedName("alert_name")
    private lateinit var alertName: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SendNotificationRequestData) return false

        if (userSlug != other.userSlug) return false
        if (context != other.context) return false
        if (payload != other.payload) return false
        if (alertName != other.alertName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userSlug.hashCode()
        result = 31 * result + context.hashCode()
        result = 31 * result + payload.hashCode()
        result = 31 * result + alertName.hashCode()
        return result
    }

    override fun toString(): String =
        "SendNotificationRequestData(slug=$userSlug, context=$context, data=$payload, alert=$alertName)"
}
