/*
 * Holds one transaction as Gson parses it from JSON, with each field bound to its wire key by
 * @SerializedName. Every field is nullable and defaults to null, so a key missing from the payload
 * leaves that field null.
 */
package com.belrano.data.models.transaction

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * The nested transactionInfo stays in its wire form here and is converted only when this is mapped
 * to a TransactionItem.
 */
data class TransactionItemData(
    @SerializedName("slug")
    val transactionSlug: String? = null,
    @SerializedName("amount")
    val amount: String? = null,
    @SerializedName("auth_ts")
    val authTs: LocalDateTime? = null,
    @SerializedName("post_ts")
    val postTs: LocalDateTime? = null,
    @SerializedName("details")
    val details: String? = null,
    @SerializedName("est_arrival_date")
    val estArrivalDate: String? = null,
    @SerializedName("transaction_info")
    val transactionInfo: TransactionInfoData? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("should_display_transaction_details")
    val shouldDisplayDetails: Boolean? = null
)
