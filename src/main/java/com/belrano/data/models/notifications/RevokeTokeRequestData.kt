/*
 * Request body of a user slug and registration id, with equality and hashing over both.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

/**
 * No constructor or setter fills the private lateinit fields, so only reflection, as Gson uses,
 * sets them, and equals, hashCode and toString throw until both are set.
 */
class RevokeTokeRequestData {
    @SerializedName("user_slug")
    private lateinit var userSlug: String

    @SerializedName("registration_id")
    private lateinit var registrationId: String

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RevokeTokeRequestData) return false

        if (userSlug != other.userSlug) return false
        if (registrationId != other.registrationId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userSlug.hashCode()
        result = 31 * result + registrationId.hashCode()
        return result
    }

    override fun toString(): String =
        "RevokeTokeRequestData(slug=$userSlug, fcmToken=$registrationId)"
}
