package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
abstract class Page(
    val route: String,
    override val supportDeeplink: Boolean = false
) : Screen {
    interface TransferMoney {
        /**
         * Main and GeneralTransaction pass true; every other page keeps the false deeplink
         * default.
         */
        @Serializable
        data class Main(val accountSlug: String = "") :
            Page("transfer_money", true)

        @Serializable
        data object ConfirmTransfer :
            Page("transfer_money_confirm")

        @Serializable
        data object TransferDetails :
            Page("transfer_money_details")
    }

    interface Transactions {
        @Serializable
        data class TransactionDetails(val id: String = "") :
            Page("transaction_details")

        @Serializable
        data class GeneralTransaction(val id: String = "") :
            Page("general_transactions", true)

    }

}
