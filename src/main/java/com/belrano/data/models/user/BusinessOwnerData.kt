/*
 * Gson model of a business owner from JSON, with name, slug, status, address, identity
 * verification and ownership fields; toBusinessOwner keeps only the names, the slug and the
 * status.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * The status comes from the login_user_status key and reuses the account access status enum; the
 * three Boolean flags default to false, while the other fields default to null.
 */
data class BusinessOwnerData(

    @SerializedName("first_name")
    val firstName: String? = null,

    @SerializedName("last_name")
    val lastName: String? = null,

    @SerializedName("slug")
    val slug: String? = null,

    @SerializedName("login_user_status")
    val accessUserStatusData: AccountAccessUserStatusData? = null,

    @SerializedName("address_city")
    val addressCity: String? = null,

    @SerializedName("address_extra")
    val addressExtra: String? = null,

    @SerializedName("address_state")
    val addressState: String? = null,

    @SerializedName("address_street")
    val addressStreet: String? = null,

    @SerializedName("address_zip")
    val addressZip: String? = null,

    @SerializedName("external_id_verification_banking")
    val externalIdVerificationBanking: String? = null,

    @SerializedName("has_identity_files")
    val hasIdentityFiles: Boolean? = false,

    @SerializedName("in_process")
    val inProcess: Boolean? = false,

    @SerializedName("is_deleted")
    val isDeleted: Boolean? = false,

    @SerializedName("ownership_percentage")
    val ownershipPercentage: Double? = null
)
