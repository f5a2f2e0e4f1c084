package app.dashboard

import app.deposit3.DepositAccountEntity
import app.payment5.PendingPaymentsEntity
import app.payments.model.DashboardState
import debitcard.DebitCardEntity
import promotions.LineOfCredit

/**
 * Both states share the DDA, suspension and dormancy flags. Employee holds delegate card lists in
 * place of accounts, payments and promotions.
 */
sealed class HomeState {
    /**
     * creditCardAccount, exploreItems and promotions may be null as well as empty, while
     * depositAccounts, pendingPayments and merchantAccount are always present.
     */
    data class General(
        val hasDDA: Boolean,
        val primaryBVAccount: DepositAccountEntity?,
        val depositAccounts: List<DepositAccountEntity>,
        val pendingPayments: PendingPaymentsEntity,
        val creditCardAccount: List<CreditAccountEntity>?,
        val exploreItems: List<ExploreItem>?,
        val isDdaSuspended: Boolean,
        val isCreditCardSuspended: Boolean,
        val showDormancy: Boolean,
        val promotions: List<DynamicPromotion>?,
        val debitEntity: DebitCardEntity?,
        val lineOfCredit: LineOfCredit?,
        val merchantAccount: DashboardState
    ) : HomeState()

    data class Employee(
        val hasDDA: Boolean,
        val isDdaSuspended: Boolean,
        val isCreditCardSuspended: Boolean,
        val showDormancy: Boolean,
        val debitCards: List<DelegateDebitCardEntity>,
        val creditCards: List<DelegateCreditCardEntity>
    ) : HomeState()
}
