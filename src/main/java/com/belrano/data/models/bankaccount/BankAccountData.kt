/*
 * Gson model of one bank account as returned by the API. Every field is nullable and defaults to
 * null, so a missing key leaves that field null. The three enum fields are read through their
 * SerializedName values.
 */
package com.belrano.data.models.bankaccount

import com.google.gson.annotations.SerializedName

/**
 * The derived flags in toEntity rely on source, ddaIsPrimary and state, and each of those flags is
 * false when the field it needs is null.
 */
data class BankAccountData(
    @SerializedName("id") val id: Int? = null,
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("account_balance") val balance: Double? = null,
    @SerializedName("account_number") val accountNumber: String? = null,
    @SerializedName("account_type") val accountType: String? = null,
    @SerializedName("dda_is_primary") val ddaIsPrimary: Boolean? = null,
    @SerializedName("dda_reported_account_purpose") val ddaReportedAccountPurpose: AccountPurposeData? = null,
    @SerializedName("logo_url") val logoUrl: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("primary") val primary: Boolean? = null,
    @SerializedName("provider_account_str_id") val providerAccountStrId: String? = null,
    @SerializedName("source") val source: String? = null,
    @SerializedName("state") val state: BankAccountStateData? = null,
    @SerializedName("routing_number") val routingNumber: String? = null,
    @SerializedName("sub_product_status") val subProductStatus: SubProductStatusData? = null,
    @SerializedName("dda_account_slug") val ddaAccountSlug: String? = null
)
