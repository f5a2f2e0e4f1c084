/*
 * Converts merchant account data into the domain entity. The onboarding flag and max amount are
 * defaulted by helper extensions, and the Stripe status is translated one enum constant at a time.
 */
@file:JvmName("MerchantAccountDataKt")

package com.belrano.data.models.paymentlinks

import app.payments.model.MerchantAccountEntity
import app.payments.model.StripeStatus
import app.util.orZero
import app.util.toBooleanOrFalse

/**
 * maxPaymentLinkAmountInDollars is filled from paymentLinksStripeMaxAmount, and the entity gets
 * only these three values.
 */
fun MerchantAccountData.toMerchantAccount(): MerchantAccountEntity = MerchantAccountEntity(
    isOnboardingCompleted = isOnboardingCompleted.toBooleanOrFalse(),
    maxPaymentLinkAmountInDollars = paymentLinksStripeMaxAmount.orZero,
    stripeStatus = stripeStatus.mapStripeStatus()
)

/**
 * The when covers null and every StripeStatusData constant. A new constant will not compile until
 * it gets a branch here.
 */
fun StripeStatusData?.mapStripeStatus(): StripeStatus = when (this) {
    // A status that is absent from the response maps to Unknown instead of throwing.
    null -> StripeStatus.Unknown
    StripeStatusData.ApplicationInProgress -> StripeStatus.ApplicationInProgress
    StripeStatusData.Pending -> StripeStatus.Pending
    StripeStatusData.ApprovedNoPayouts -> StripeStatus.ApprovedNoPayouts
    StripeStatusData.ApprovedWithPayouts -> StripeStatus.ApprovedWithPayouts
    StripeStatusData.Declined -> StripeStatus.Declined
    StripeStatusData.Deleted -> StripeStatus.Deleted
}
