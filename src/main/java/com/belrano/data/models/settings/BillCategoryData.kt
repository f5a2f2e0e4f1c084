/*
 * A bill category's name and checked flag, either null when absent.
 */
package com.belrano.data.models.settings

import com.google.gson.annotations.SerializedName

data class BillCategoryData(
        @SerializedName("name") val name: String? = null,
        @SerializedName("is_checked") val isChecked: Boolean? = null
)
