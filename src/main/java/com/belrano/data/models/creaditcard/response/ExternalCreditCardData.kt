/*
 * Holds one external credit card as read from JSON by Gson, with each property bound to its
 * snake_case key through SerializedName. The nested card type, issue type and status values come
 * back as their own model types.
 */
package com.belrano.data.models.creaditcard.response

import com.google.gson.annotations.SerializedName

data class ExternalCreditCardData(

    @SerializedName("id")
    val id: Int? = null,

    @SerializedName("slug")
    val slug: String = "",

    @SerializedName("card_holder_full_name")
    val cardHolderFullName: String = "",

    @SerializedName("card_holder_first_name")
    val cardHolderFirstName: String = "",

    @SerializedName("card_holder_last_name")
    val cardHolderLastName: String = "",

    @SerializedName("masked_pan")
    val maskedPan: String = "",

    @SerializedName("card_type")
    val cardTypeData: CardTypeData? = null,

    @SerializedName("card_issue_type")
    val cardIssueTypeData: CardIssueTypeData? = null,

    @SerializedName("status")
    val cardStatusData: ExternalCreditCardStatusData? = null,

    @SerializedName("card_class")
    val cardClass: String? = null,
)
