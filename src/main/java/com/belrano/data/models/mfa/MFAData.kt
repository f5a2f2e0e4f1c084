/*
 * Verification status, phone number and trusted-device flag carried as JSON, compared, hashed and
 * printed by all three values.
 */
package com.belrano.data.models.mfa

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson can
 * use, and a key missing from the JSON then keeps its declared default.
 */
class MFAData(
    @SerializedName("is_verified") val isVerified: Boolean = false,
    @SerializedName("phone_number") val phoneNumber: String = "",
    @SerializedName("is_trusted_device") val isTrustedDevice: Boolean = false
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MFAData) return false

        if (isVerified != other.isVerified) return false
        if (phoneNumber != other.phoneNumber) return false
        if (isTrustedDevice != other.isTrustedDevice) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isVerified.hashCode()
        result = 31 * result + phoneNumber.hashCode()
        result = 31 * result + isTrustedDevice.hashCode()
        return result
    }

    override fun toString(): String =
        "MFAData(isVerified=$isVerified, phoneNumber=$phoneNumber, isTrustedDevice=$isTrustedDevice)"
}
