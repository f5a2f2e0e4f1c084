/*
 * Two suspension levels, matched against the lowercase strings hard and soft.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

enum class ProductSuspensionLevelData {
    @SerializedName("hard") Hard,
    @SerializedName("soft") Soft
}
