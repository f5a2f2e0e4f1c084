/*
 * Groups the per-method dates by funding source under the dda, credit_card and external_account
 * keys. A missing source stays null.
 */
package com.belrano.data.models.payments

import com.google.gson.annotations.SerializedName

data class EarliestDatesByPaymentSourceData(
    @SerializedName("dda")
    val dda: DatesByPaymentMethodData? = null,
    @SerializedName("credit_card")
    val creditCard: DatesByPaymentMethodData? = null,
    @SerializedName("external_account")
    val externalAccount: DatesByPaymentMethodData? = null
)
