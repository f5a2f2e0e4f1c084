/*
 * Personal or Business, matched against capitalised JSON strings exactly as written.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

enum class ShippingOptionData {
    @SerializedName("Personal") Personal,
    @SerializedName("Business") Business
}
