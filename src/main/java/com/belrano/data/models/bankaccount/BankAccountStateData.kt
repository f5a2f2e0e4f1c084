/*
 * Account verification states as upper-case JSON strings. toAccountStateEntity maps each constant
 * to the AccountState of the same name.
 */
package com.belrano.data.models.bankaccount

import com.google.gson.annotations.SerializedName

enum class BankAccountStateData {
    @SerializedName("VERIFIED")
    Verified,
    @SerializedName("PENDING_INFO")
    PendingInfo,
    @SerializedName("PENDING_VERIFICATION")
    PendingVerification,
    @SerializedName("REJECTED")
    Rejected,
    @SerializedName("DELETED")
    Deleted,
    @SerializedName("REFER")
    Refer
}
