/*
 * Token record of user slug, registration id, type and active flag, read from JSON and compared by
 * all four.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

/**
 * The fields are private with no getters, so outside code reaches them only through equals,
 * hashCode and toString, which need the three lateinit fields set.
 */
class TokenData {
    @SerializedName("user_slug")
    private lateinit var userSlug: String

    @SerializedName("registration_id")
    private lateinit var registrationId: String

    @SerializedName("type")
    private lateinit var tokenType: String

    /**
     * Stays false when the active key is missing, because the implicit constructor runs this
     * initializer.
     */
    @SerializedName("active")
    private var isActive: Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TokenData) return false

        if (userSlug != other.userSlug) return false
        if (registrationId != other.registrationId) return false
        if (tokenType != other.tokenType) return false
        if (isActive != other.isActive) return false

        return true
    }

    override fun hashCode(): Int {
        var result = userSlug.hashCode()
        result = 31 * result + registrationId.hashCode()
        result = 31 * result + tokenType.hashCode()
        result = 31 * result + isActive.hashCode()
        return result
    }

    override fun toString(): String =
        "TokenData(slug=$userSlug, token=$registrationId, type=$tokenType, isActive=$isActive)"
}
