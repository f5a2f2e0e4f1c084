/*
 * Closed set of account kinds for the dashboard; only Xero carries data, a CardTier plan type, and
 * the rest are singletons.
 */
package app.dashboard

import entity.CardTier

sealed class AccountType {
    data object CreditCard : AccountType()
    data object OnBoardingPaymentLink : AccountType()
    data object BusinessSolutions : AccountType()
    data object BusinessLoans : AccountType()
    data object BusinessInsurance : AccountType()
    data class Xero(
        val planType: CardTier
    ) : AccountType()
}
