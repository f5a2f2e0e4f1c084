/*
 * Holds merchant account state as Gson reads it, with each property bound to its JSON key.
 */
package com.belrano.data.models.paymentlinks

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default. A missing stripe_status therefore leaves
 * stripeStatus null, and mapStripeStatus turns that null into StripeStatus.Unknown.
 */
data class MerchantAccountData(
    @SerializedName("balance")
    val balance: Double? = null,
    @SerializedName("is_onboarding_completed")
    val isOnboardingCompleted: Boolean? = null,
    @SerializedName("is_eligible_to_ma_ach")
    val isEligible: Boolean? = null,
    @SerializedName("max_allowed_number_of_payment_links")
    val maxAllowedNumberOfPaymentLinks: Int? = null,
    @SerializedName("payment_links_stripe_max_amount")
    val paymentLinksStripeMaxAmount: Double? = null,
    @SerializedName("stripe_status")
    val stripeStatus: StripeStatusData? = null,
)
