package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

/**
 * Every destination must extend Page, so a when over Page is checked for exhaustiveness. Deep
 * links are off unless a page passes true.
 */
@Serializable
sealed class Page(
    private val route: String,
    internal val supportDeeplink: Boolean = false,
) : Screen {
    /**
     * Only groups related pages under one name; the pages still extend Page directly.
     */
    interface DepositCheck {
        /**
         * The default lets Deposit be built or decoded without an account slug.
         */
        @Serializable
        data class Deposit(
            val accountSlug: String = ""
        ) : Page(route = "deposit_check", supportDeeplink = true) {
            companion object {
                const val keyEndorsementAccepted = "keyEndorsementAccepted"
            }
        }

        /**
         * Unlike Deposit, Endorse cannot be opened by deep link.
         */
        @Serializable
        data object Endorse : Page(route = "endorse_check", supportDeeplink = false)
    }

    @Serializable
    object DepositCash :
        Page(route = "deposit_cash", supportDeeplink = true)

    interface RentaRel {
        @Serializable
        data class PaymentPreference(val paymentMode: String = "PaymentPreference") : Page(route = "credit_card_payment")

        @Serializable
        data object AmountInput : Page(route = "payment_amount_input")

        @Serializable
        data object ShippingAddress : Page(route = "shipping_address")

        @Serializable
        data object PricingAndTerms : Page(route = "credit_card_pricing_and_terms")

        @Serializable
        data object OfferReview : Page(route = "offer_review")

        @Serializable
        data object PreApproval : Page(route = "pre_approval")

        @Serializable
        data object CylaTor : Page(route = "personal_income")

        @Serializable
        data object RentaRelReady : Page(route = "credit_card_offer_ready")

        @Serializable
        data object Main : Page(route = "credit_card_offer_main")
    }
}
