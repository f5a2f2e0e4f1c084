/*
 * Gson model of an account access user as read from JSON; every field is nullable with a null
 * default, and toAccountAccessUser turns it into an AccountAccessUserEntity.
 */
package com.belrano.data.models.user

import com.google.gson.annotations.SerializedName

/**
 * The id key is read as a String here and becomes an Int only in the mapper, where a non-numeric
 * id maps to null.
 */
data class AccountAccessUserData(
    @SerializedName("id")
    val userId: String? = null,

    @SerializedName("email")
    val email: String? = null,

    @SerializedName("first_name")
    val firstName: String? = null,

    @SerializedName("last_name")
    val lastName: String? = null,

    @SerializedName("full_name")
    val fullName: String? = null,

    @SerializedName("slug")
    val slug: String? = null,

    @SerializedName("role")
    val role: RoleData? = null,

    @SerializedName("status")
    val status: AccountAccessUserStatusData? = null,

    @SerializedName("is_active")
    val isActive: Boolean? = null,

    @SerializedName("has_additional_business_owner")
    val hasAdditionalBusinessOwner: Boolean? = null,

    @SerializedName("is_external_accountant")
    val isExternalAccountant: Boolean? = null,

    @SerializedName("require_approval_for_all_payments")
    val requireApprovalForAllPayments: Boolean? = null,

    @SerializedName("is_dda_payment_final_approver")
    val isDdaPaymentFinalApprover: Boolean? = null
)
