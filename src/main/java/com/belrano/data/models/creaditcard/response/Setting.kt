/*
 * Holds a card's auto-pay settings read by Gson: the amount option, the other amount kept as a
 * string, and the funding bank account id.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class Setting(

    @SerializedName("auto_pay_amount_option")
    val autoPayAmountOption: AutoPayAmountOptionData? = null,

    @SerializedName("auto_pay_other_amount_value")
    val autoPayOtherAmountValue: String? = null,

    @SerializedName("funding_bank_account_id")
    val fundingBankAccountId: Int? = null,
)
