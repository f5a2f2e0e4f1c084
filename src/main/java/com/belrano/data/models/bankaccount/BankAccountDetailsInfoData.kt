/*
 * Request body with the routing number and the account number typed twice, sent under snake_case
 * keys.
 */
package com.belrano.data.models.bankaccount

import com.google.gson.annotations.SerializedName

class BankAccountDetailsInfoData(
    @SerializedName("routing_number")
    private val routingNumber: String,
    @SerializedName("account_number")
    private val accountNumber: String,
    @SerializedName("confirm_account_number")
    private val confirmAccountNumber: String
)
