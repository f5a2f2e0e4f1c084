package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(val route: String, val supportDeeplink: Boolean) : Screen {

    companion object {
        const val OnboardingFlow = "onboarding"
        const val LoginFlow = "login"
        const val RegisterFlow = "register"
    }

    /**
     * Card and Issue only group pages; each entry still extends Page, so an exhaustive when over
     * Page names every nested page itself.
     */
    sealed interface Card {
        @Serializable
        data class CardDetails(
            val cardSlug: String = "",
        ) : Page("card_details", false) {
            companion object {
                const val resultCardChanged = "resultCardChanged"
            }
        }

        @Serializable
        data object CardList : Page("card_list", false)

        @Serializable
        data class ConfirmPin(
            val cardId: String = "",
            val pin: String = "",
        ) : Page("card_confirm_pin_code", false)

        sealed interface Issue {
            @Serializable
            data object CardType : Page("card_type", false)

            @Serializable
            data object Cardholder : Page("cardholder", false)

            @Serializable
            data object Confirmation : Page("card_issue_confirmation", false)

            @Serializable
            data object CalleRo : Page("spending_limits", false)
        }
    }
}
