/*
 * Request body pairing a user slug with a registration token and type under snake_case JSON keys,
 * compared and hashed by all three values.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

/**
 * All properties are private, so after construction only reflective serialization and the
 * overrides below read them.
 */
class RegisterTokenRequestData(
    @SerializedName("user_slug") private val slug: String,
    @SerializedName("registration_id") private val token: String,
    @SerializedName("type") private val type: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RegisterTokenRequestData) return false

        if (slug != other.slug) return false
        if (token != other.token) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = slug.hashCode()
        result = 31 * result + token.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

    override fun toString(): String =
        "RegisterTokenRequestData(slug=$slug, token=$token, type=$type)"
}
