package com.belrano.app.ui.navigation

import kotlinx.serialization.Serializable

@Serializable
sealed class Page(
    private val route: String,
    open val supportDeeplink: Boolean = false,
) : Screen {

    @Serializable
    data object SignInAndSecurity : Page("sign_in_and_security")

        /**
         * This interface only groups the transaction pages; each one still extends Page.
         */
        interface Transactions {

            @Serializable
            data class EmployeeCreditCardTransaction(val id: String = "") :
                Page("employee_credit_card_transactions", true)

            @Serializable
            data class EmployeeDebitCardTransaction(val id: String = "") :
                Page("employee_debit_card_transactions", true)

            @Serializable
            data class CreditCardTransaction(val id: String = "") :
                Page("credit_card_transactions", true)

        }
}
