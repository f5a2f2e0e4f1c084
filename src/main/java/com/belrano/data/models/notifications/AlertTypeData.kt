/*
 * Alert types exchanged as JSON; Gson maps each constant to and from its SerializedName string.
 */
package com.belrano.data.models.notifications

import com.google.gson.annotations.SerializedName

/**
 * Several constant names differ from their wire strings: ATM is atm_withdrawal and CHECK_DEPOSITS
 * is mobile_check_deposits. Renaming a constant therefore leaves the JSON unchanged, while editing
 * a string changes what is sent and read.
 */
enum class AlertTypeData {
    @SerializedName("bank_statements")
    BANK_STATEMENTS,

    @SerializedName("available_balance")
    AVAILABLE_BALANCE,

    @SerializedName("low_balance")
    LOW_BALANCE,

    @SerializedName("incoming_payment")
    INCOMING_PAYMENT,

    @SerializedName("mobile_check_deposits")
    CHECK_DEPOSITS,

    @SerializedName("check_funds_available")
    CHECK_FUNDS_AVAILABLE,

    @SerializedName("transfer_funds_available")
    TRANSFER_FUNDS_AVAILABLE,

    @SerializedName("payment_sent_or_returned")
    PAYMENT_SENT_OR_RETURNED,

    @SerializedName("payment_scheduled")
    PAYMENT_SCHEDULED,

    @SerializedName("payment_reminder")
    PAYMENT_REMINDER,

    @SerializedName("transfer_sent")
    TRANSFER_SENT,

    @SerializedName("atm_withdrawal")
    ATM,

    @SerializedName("debit_transaction")
    DEBIT_TRANSACTION,

    @SerializedName("declined_debit_transaction_from_a_risk_rule")
    DECLINED_DEBIT_TRANSACTION,

    @SerializedName("bill_reminder")
    BILL_REMINDER,

    @SerializedName("bill_overdue")
    BILL_OVERDUE,

    @SerializedName("payee_action")
    PAYEE_ACTION,
}
