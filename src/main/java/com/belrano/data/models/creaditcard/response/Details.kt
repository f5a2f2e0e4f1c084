/*
 * Gson model of a card account's statement figures, due dates and permission flags, with every
 * field nullable.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName
import java.time.LocalDateTime

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, so any
 * key absent from the JSON is left null.
 */
data class Details(
    @SerializedName("slug") val slug: String? = null,
    @SerializedName("encrypted_account_number") val encryptedAccountNumber: String? = null,
    @SerializedName("last_statement_balance") val lastStatementBalance: String? = null,
    @SerializedName("last_statement_remaining_balance") val lastStatementReamingBalance: String? = null,
    @SerializedName("last_statement_date") val lastStatementDate: LocalDateTime? = null,
    @SerializedName("payment_due_date") val paymentDueDate: LocalDateTime? = null,
    @SerializedName("card_management_not_allowed") val cardManagementNotAllowed: Boolean? = null,
    @SerializedName("repayment_not_allowed") val repaymentNotAllowed: Boolean? = null,
    @SerializedName("dispute_not_allowed") val disputeNotAllowed: Boolean? = null,
    @SerializedName("account_name") val accountName: String? = null,
    @SerializedName("scheduled_payment_amount") val scheduledPaymentAmount: String? = null,
    @SerializedName("planned_auto_payment_date") val plannedAutoPaymentDate: LocalDateTime? = null,
)
