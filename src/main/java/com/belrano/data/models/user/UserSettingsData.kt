package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * Either name is null when its key is absent from the JSON.
 */
data class UserSettingsData(
    @SerializedName("first_name") val firstName: String?,
    @SerializedName("last_name") val lastName: String?
)
