/*
 * Two alternative shapes of the home dashboard's data, held as immutable data classes so equality
 * and copy come from their fields; a consumer tells them apart by type and reads only that
 * variant's fields.
 */
package app.dashboard

import app.creditcard3.CreditCardAccountEntity as CreditAccountEntity
import app.creditcard3.CreditCardEntity as DelegateCreditCardEntity
import app.deposit3.DepositAccountEntity
import app.payment5.PendingPaymentsEntity
import app.payments.model.DashboardState
import debitcard.DebitCardEntity
import debitcard.DebitCardEntity as DelegateDebitCardEntity
import entity.PromotionEntity as DynamicPromotion
import promotions.LineOfCredit

sealed class HomeState {
    /**
     * Nullable lists and entities may be absent rather than empty; pendingPayments and
     * merchantAccount are required.
     */
    data class GeneralState(
        val hasDda: Boolean,
        val primaryBVAccount: DepositAccountEntity?,
        val depositAccounts: List<DepositAccountEntity>,
        val pendingPayments: PendingPaymentsEntity,
        val creditCardAccount: List<CreditAccountEntity>?,
        val exploreItems: List<AccountType>?,
        val isDdaSuspended: Boolean,
        val isCreditCardSuspended: Boolean,
        val showDormancy: Boolean,
        val promotions: List<DynamicPromotion>?,
        val debitEntity: DebitCardEntity?,
        val lineOfCredit: LineOfCredit?,
        val merchantAccount: DashboardState
    ) : HomeState()

    /**
     * Card lists here are non-null; debitCards uses the same DebitCardEntity type under another
     * alias, while creditCards holds card entities rather than credit account entities.
     */
    data class EmployeeState(
        val hasDda: Boolean,
        val isDdaSuspended: Boolean,
        val isCreditCardSuspended: Boolean,
        val showDormancy: Boolean,
        val debitCards: List<DelegateDebitCardEntity>,
        val creditCards: List<DelegateCreditCardEntity>
    ) : HomeState()
}
