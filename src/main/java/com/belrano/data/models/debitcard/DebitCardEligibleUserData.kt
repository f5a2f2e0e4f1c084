package com.belrano.data.models.debitcard

import com.google.gson.annotations.SerializedName

/**
 * Every field defaults to null, so the class has a no-arg constructor and Gson leaves any field
 * absent from the JSON as null. In the eligibility maps, each string key is kept unchanged when
 * mapped. A has_* flag counts as missing information only when it is explicitly false.
 */
data class DebitCardEligibleUserData(

    /**
     * Indicates the first and last name of the user.
     */
    @SerializedName("user_full_name")
    val userFullName: String? = null,

    /**
     * Indicates the unique identifier of the eligible user.
     */
    @SerializedName("user_slug")
    val userSlug: String? = null,

    /**
     *Indicates the card status.
     */
    @SerializedName("card_status")
    val cardStatus: String? = null,

    /**
     * Indicates whether the user is disabled.
     */
    @SerializedName("disabled")
    val disabled: Boolean? = null,

    /**
     * Indicates whether the user can be issued a virtual card and its status.
     */
    @SerializedName("virtual_cards_eligibility")
    val virtualCardsEligibility: Map<String, DebitCardEligibilityDetailData>? = null,

    /**
     * Indicates whether the user can be issued a physical card and its status.
     */
    @SerializedName("physical_cards_eligibility")
    val physicalCardsEligibility: Map<String, DebitCardEligibilityDetailData>? = null,

    /**
     * Indicates whether an eligible ordered user fill an SSN.
     */
    @SerializedName("has_ssn")
    val hasSocialSecurityNumber: Boolean? = null,

    /**
     * Indicates whether an eligible ordered user fill a DOB.
     */
    @SerializedName("has_dob")
    val hasDateOfBirth: Boolean? = null,

    /**
     * Indicates whether an eligible ordered user fill a shipping address.
     */
    @SerializedName("has_shipping_address")
    val hasShippingAddress: Boolean? = null,

    /**
     * Indicates whether an eligible ordered user fill a phone.
     */
    @SerializedName("has_phone")
    val hasPhoneNumber: Boolean? = null
)
