/*
 * Gson model holding the nullable is_verified flag from a factor verification response.
 */
package com.belrano.data.models.twiliomfa

import com.google.gson.annotations.SerializedName

data class MFAFactorVerificationData(
    @SerializedName("is_verified") val isVerified: Boolean?
)
