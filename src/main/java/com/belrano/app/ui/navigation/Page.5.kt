package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(val route: String = "", val supportDeeplink: Boolean = false) : Screen {

    /**
     * Card and Main only group pages by name; they are not Page subtypes.
     */
    interface Card {

        interface Main {

            @Serializable
            data class Credit(
                val startDestination: String = "CardsList",
                val cardSlug: String = ""
            ) : Page("credit_card_main")

            @Serializable
            data class Debit(
                val startDestination: String = "CardsList",
                val cardSlug: String = "",
                val cardId: String = ""
            ) : Page("debit_card_main")
        }

        /**
         * Only page here that sets supportDeeplink; every other page keeps the false default.
         */
        @Serializable
        data class Payment(
            val paymentMode: String = ""
        ) : Page("credit_card_payment", supportDeeplink = true)
    }
}
