package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(private val route: String, private val supportDeeplink: Boolean = false): Screen {
    @Serializable
    data object Landing : Page("landing", false)

    @Serializable
    data object Login : Page("login", false)

    // ================= CARDS =================
    sealed interface Card {
        /**
         * Every field has a default, so this page can be built with no arguments.
         */
        @Serializable
        data class ActivateCardDigits(
            val cardSlug: String = "",
            val cardId: String = "",
            val isCreditCard: Boolean = false
        ) : Page("activate_card_digits")

        @Serializable
        data class ActivateCardExpDate(
            val cardSlug: String = "",
            val cardId: String = "",
            val cardDigits: String = "",
            val isCreditCard: Boolean = false
        ) : Page("activate_card_exp_date")

        @Serializable
        data object AmountInput: Page("payment_amount_input")
    }

    // ================= PAYMENTS =================
    @Serializable
    data object Payments  : Page("payments", true)

}
