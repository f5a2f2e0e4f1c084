package obvalor

import androidx.annotation.StringRes
import com.belrano.app.R

/**
 * The offer flow's step; title and testKey are the main page's app bar text and test key.
 */
enum class OfferStep(@StringRes val title: Int, @StringRes val testKey: Int) {
    PreApprovalOffer(R.string.offer_step_pre_approval, R.string.offer_step_pre_approval_tag),
    CylaTor(R.string.offer_step_income, R.string.offer_step_income_tag),
    OfferReview(R.string.offer_step_review, R.string.offer_step_review_tag),
    OfferReady(R.string.offer_step_ready, R.string.offer_step_ready_tag),
    PricingAndTerms(R.string.offer_step_terms, R.string.offer_step_terms_tag),
    ShippingAddress(R.string.offer_step_shipping, R.string.offer_step_shipping_tag),
    PaymentPreference(R.string.offer_step_payment, R.string.offer_step_payment_tag),
    AmountInput(R.string.offer_step_amount, R.string.offer_step_amount_tag)
}
