/*
 * Card issue type enum that Gson reads from the single-letter codes C and D.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

enum class CardIssueTypeData {
    @SerializedName("C") CREDIT,
    @SerializedName("D") DEBIT
}
