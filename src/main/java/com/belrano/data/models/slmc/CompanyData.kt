/*
 * Company record read from JSON; Gson binds each property to the snake_case key in its annotation,
 * and only slug is declared non-nullable.
 */
package com.belrano.data.models.slmc

import com.belrano.data.models.user.RoleData
import com.google.gson.annotations.SerializedName

data class CompanyData(
    @SerializedName("slug")
    val slug: String,

    @SerializedName("business_name")
    val businessName: String?,

    @SerializedName("role")
    val role: RoleData?,

    @SerializedName("mobile_sub_title")
    val mobileSubTitle: String?,

    @SerializedName("is_mobile_disabled")
    val isMobileDisabled: Boolean?
)
