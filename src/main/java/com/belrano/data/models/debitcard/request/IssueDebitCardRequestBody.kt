/*
 * Gson body for issuing a debit card to the holder named by cardHolderSlug. Only the slug and
 * cardType are required; spend controls, personal data and shipping address fields are nullable.
 */
package com.belrano.data.models.debitcard.request

import com.google.gson.annotations.SerializedName

/**
 * The encrypted_* keys get the strings exactly as given, since this class does no encryption. With
 * Gson's default settings, null fields are left out of the JSON.
 */
data class IssueDebitCardRequestBody(
    @SerializedName("card_holder_slug")
    val cardHolderSlug: String,
    @SerializedName("card_type")
    val cardType: String,
    @SerializedName("card_spend_controls")
    val cardSpendControls: CardSpendControls?,
    @SerializedName("encrypted_personal_date_of_birth")
    val dateOfBirth: String?,
    @SerializedName("encrypted_personal_phone_number")
    val phoneNumber: String?,
    @SerializedName("encrypted_social_security_number")
    val ssn: String?,
    @SerializedName("shipping_address_street")
    val fullAddress: String?,
    @SerializedName("shipping_address_extra")
    val aptOrSuite: String?,
    @SerializedName("shipping_address_city")
    val city: String?,
    @SerializedName("shipping_address_state")
    val state: String?,
    @SerializedName("shipping_address_zip")
    val zip: String?,
)
