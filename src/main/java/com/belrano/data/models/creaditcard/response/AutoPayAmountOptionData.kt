/*
 * Auto-pay amount choices as Gson reads them, each constant bound to its snake_case wire string.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class AutoPayAmountOptionData {
    @SerializedName("last_statement_balance")
    LastStatementBalance,

    @SerializedName("minimum_due")
    MinimumAmountDue,

    @SerializedName("other_amount")
    Other
}
