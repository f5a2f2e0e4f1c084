/*
 * Holds transaction-specific extras parsed by Gson: an optional account block with main text, sub
 * text and logo URL, plus an optional IMAD number, each null when its key is absent.
 */
package com.belrano.data.models.transaction

import com.google.gson.annotations.SerializedName

data class UniqueDetails(
    @SerializedName("account")
    val account: Account? = null,
    @SerializedName("imad_number")
    val imadNumber: String? = null
) {
    data class Account(
        @SerializedName("account_main_text")
        var accountMainText: String? = null,
        @SerializedName("account_sub_text")
        var accountSubText: String? = null,
        @SerializedName("account_logo_url")
        var accountLogoUrl: String? = null
    )
}
