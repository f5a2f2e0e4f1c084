/*
 * Defines the closed set of states an account summary section can take. Most variants carry the
 * data that section shows, such as balances, card or account lists, pending payments or explore
 * items. Sales, EmployeeEmptyData and OnBoarding carry no data. Because the class is sealed, a
 * `when` over it can cover every case without an else branch.
 */
package app.accounts.state

import app.creditcard3.CreditCardAccountEntity
import app.creditcard3.CreditCardEntity
import app.dashboard.AccountType as ExploreMoreItem
import app.deposit3.DepositAccountEntity as CheckingSavings
import debitcard.DebitCardEntity
import app.payment5.PendingPaymentsEntity

sealed class AccountSummaryState {

    data class Checking(
        val balance: Double,
        val isDdaSuspended: Boolean,
        val depositAccounts: List<CheckingSavings>,
        val showDebitCardBanner: Boolean,
        val showDormancy: Boolean,
        val debitEntity: DebitCardEntity?
    ) : AccountSummaryState()

    data class LineOfCredit(val availableCredit: Double, val balance: Double) : AccountSummaryState()

    data class CreditCardsList(val creditCards: List<CreditCardEntity>) : AccountSummaryState()

    /**
     * The card list is nullable here, unlike the other list-carrying states, so readers must
     * handle a null list separately from an empty one.
     */
    data class CreditCardAccounts(val cards: List<CreditCardAccountEntity>?, val isCreditCardSuspended: Boolean) : AccountSummaryState()

    data class BillPay(val pendingPayments: PendingPaymentsEntity) : AccountSummaryState()

    data object Sales : AccountSummaryState()

    data class DebitCardsList(val debitCards: List<DebitCardEntity>) : AccountSummaryState()

    /**
     * Entries in this list may be null individually.
     */
    data class ExploreMore(val items: List<ExploreMoreItem?>) : AccountSummaryState()

    /**
     * Each subclass forwards its own overriding `slug` to the base constructor, so `cardSlug` and
     * `slug` hold the same string.
     */
    sealed class CardSlugState(
        private val cardSlug: String,
    ) : AccountSummaryState() {

        abstract val slug: String

        data class CreditCashback(
            override val slug: String,
        ) : CardSlugState(slug)

        data class CreditPreApproval(
            override val slug: String,
        ) : CardSlugState(slug)

    }

    data object EmployeeEmptyData : AccountSummaryState()

    data object OnBoarding : AccountSummaryState()

}
