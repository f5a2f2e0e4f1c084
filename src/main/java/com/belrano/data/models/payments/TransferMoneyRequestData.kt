/*
 * Gson request body for moving money between two slugs, with an optional memo and flattened
 * disclaimer fields.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, and amount is a String, unlike the Double used by the scheduling and
 * update requests.
 */
data class TransferMoneyRequestData (
    @SerializedName("amount") val amount: String?,
    @SerializedName("from_slug") val from: String?,
    @SerializedName("to_slug") val to: String?,
    @SerializedName("transfer_type") val type: String?,
    @SerializedName("memo") val memo: String?,
    @SerializedName("renvomex_disclaimer_text") val renvomexDisclaimerText: String?,
    @SerializedName("renvomex_disclaimer_ach_agreement_url") val renvomexDisclaimerAchAgreementUrl: String?,
    @SerializedName("renvomex_disclaimer_dda_agreement_url") val renvomexDisclaimerDdaAgreementUrl: String?,
)
