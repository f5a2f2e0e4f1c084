/*
 * Turns dashboard home state into the UI items for two home sections: the account summary list and
 * the employee card area. mapHomeItems runs a fixed set of private builders, each returning one
 * item or null, and keeps the non-null items in that order. mapHomeEntity picks one of three card
 * layouts from the card counts. Both return nothing (an empty list or Empty) when the state has no
 * DDA. The class holds no state, so its methods can be called in any order.
 */
package app.home.mapping

import app.accounts.state.AccountSummaryState
import app.accounts.state.CardsLoadState
import app.dashboard.AccountType
import app.dashboard.HomeState
import app.deposit3.DepositAccountEntity
import app.payments.model.DashboardState
import app.util.orZero
import app.util.ifNotEmpty
import debitcard.AccountState
import debitcard.DebitCardEntity
import entity.PromotionType

class HomeItemMapper() {

    private val app.payments.model.DashboardState.isSales: Boolean get() =
        this == DashboardState.SalesState

    private val app.payments.model.DashboardState.isOnboarding: Boolean get() =
        this is DashboardState.OnBoardingState

    /**
     * A null entity gives false, because both safe-call status comparisons are then false.
     */
    private val DebitCardEntity?.isDelivered: Boolean get() =
        this?.status == AccountState.Shipped || this?.status == AccountState.Ordered

    /**
     * Debit and credit cards are counted together, so one debit card plus one credit card (1 + 1 =
     * 2) already counts as several.
     */
    private val HomeState.EmployeeState.hasSeveralItems: Boolean get() =
        debitCards.count() + creditCards.count() > 1

    private val HomeState.GeneralState.isVisible: Boolean get() = hasDda

    fun mapHomeEntity(homeEntity: HomeState.EmployeeState): CardsLoadState {
        return when {
            !homeEntity.hasDda -> CardsLoadState.Empty
            // The else branch means at most one card in total, and buildSingleCardSection handles
            // that case, including zero cards.
            homeEntity.hasSeveralItems -> buildMultiCardSection(homeEntity)
            else -> buildSingleCardSection(homeEntity)
        }
    }

    fun mapHomeItems(homeEntity: HomeState.GeneralState): List<AccountSummaryState> {
        return if (homeEntity.isVisible) {
            // The argument order is the display order, and a builder that returns null just drops
            // its slot.
            listOfNotNull(
                buildBadgeItem(homeEntity),
                buildWarningItem(homeEntity),
                buildSummaryItem(homeEntity),
                buildActionItem(homeEntity),
                buildBlockedNotice(homeEntity),
                buildNoticeItem(homeEntity),
                buildBannerItem(homeEntity),
                buildSectionItem(homeEntity))
        }
        else emptyList()
    }


    private fun buildSummaryItem(homeEntity: HomeState.GeneralState): AccountSummaryState? {
        // With no deposit accounts there is no summary item at all, rather than one with a zero
        // balance.
        val accountItems = homeEntity.depositAccounts.takeIf { it.isNotEmpty() } ?: return null
        return AccountSummaryState.Checking(
            balance = accountItems.sumAmounts(),
            debitEntity = homeEntity.debitEntity,
            isDdaSuspended = homeEntity.isDdaSuspended,
            showDormancy = homeEntity.showDormancy,
            showDebitCardBanner = homeEntity.debitEntity.isDelivered,
            depositAccounts = accountItems.sortedWith(ItemFallbackComparator(ItemAmountComparator())))
    }

    private fun buildActionItem(homeEntity: HomeState.GeneralState): AccountSummaryState? =
        homeEntity.creditCardAccount.ifNotEmpty {
            AccountSummaryState.CreditCardAccounts(
                it,
                homeEntity.isCreditCardSuspended
            )
        }

    private fun buildBlockedNotice(homeEntity: HomeState.GeneralState): AccountSummaryState? =
        AccountSummaryState.BillPay(homeEntity.pendingPayments).takeIf { !homeEntity.isDdaSuspended }

    private fun buildNoticeItem(homeEntity: HomeState.GeneralState): AccountSummaryState? =
        AccountSummaryState.Sales.takeIf { homeEntity.merchantAccount.isSales }

    private fun buildBannerItem(homeEntity: HomeState.GeneralState): AccountSummaryState? =
        when {
            // Returning here also lets the else branch read the lineOfCredit fields without a null
            // check.
            homeEntity.lineOfCredit == null ->
                null
            else -> AccountSummaryState.LineOfCredit(
                homeEntity.lineOfCredit.financing,
                homeEntity.lineOfCredit.balance)
        }

    private fun buildSectionItem(homeEntity: HomeState.GeneralState): AccountSummaryState? {
        val items = homeEntity.exploreItems.orEmpty().toMutableList()
            .apply {
                if (homeEntity.merchantAccount.isOnboarding) {
                    // Index 0 puts the payment link first, so explore items [A, B] during
                    // onboarding become [OnBoardingPaymentLink, A, B]. With no explore items, the
                    // link alone still yields an ExploreMore item.
                    add(0, AccountType.OnBoardingPaymentLink)
                }
            }
        return items.takeIf { it.isNotEmpty() }?.let {
            AccountSummaryState.ExploreMore(it)
        }
    }

    private fun buildBadgeItem(homeEntity: HomeState.GeneralState): AccountSummaryState? =
        homeEntity.promotions.orEmpty().firstOrNull()?.let {
            when (it.promotionType) {
                // A cashback promotion with no offers produces no badge.
                PromotionType.CreditCashback -> it.takeIf { _ -> it.offers.isNotEmpty() }?.let {
                    AccountSummaryState.CardSlugState.CreditCashback(it.slug)
                }
                PromotionType.CreditPreApproval -> AccountSummaryState.CardSlugState.CreditPreApproval(it.slug)
                PromotionType.Unknown -> null
            }
        }

    private fun buildWarningItem(homeEntity: HomeState.GeneralState): AccountSummaryState? =
        AccountSummaryState.OnBoarding.takeIf {
            // This is also true when there is no primary BV account, since the safe call then
            // yields null.
            homeEntity.primaryBVAccount?.firstFundDate == null && !homeEntity.isDdaSuspended
        }

    private fun buildMultiCardSection(homeEntity: HomeState.EmployeeState): CardsLoadState {
        // The debit list comes before the credit list, and a kind with no cards is left out.
        return CardsLoadState.Loaded(
            listOfNotNull(
                homeEntity.debitCards.takeIf { it.isNotEmpty() }?.let {
                    AccountSummaryState.DebitCardsList(it)
                },
                homeEntity.creditCards.takeIf { it.isNotEmpty() }?.let {
                    AccountSummaryState.CreditCardsList(it)
                }
            )
        )
    }

    private fun buildSingleCardSection(homeEntity: HomeState.EmployeeState): CardsLoadState =
        when {
            // Debit cards take precedence, and with no cards at all the section shows the employee
            // empty-data item.
            homeEntity.debitCards.isNotEmpty() ->
                CardsLoadState.EntryState.DebitEntryState(homeEntity.debitCards.first())
            homeEntity.creditCards.isNotEmpty() ->
                CardsLoadState.EntryState.CreditEntryState(homeEntity.creditCards.first())
            else -> CardsLoadState.Loaded(listOf(AccountSummaryState.EmployeeEmptyData))
        }


    private fun List<DepositAccountEntity>.sumAmounts(): Double =
        filter { it.isBVAccount }.sumOf { it.balance.orZero }

    private class ItemFallbackComparator(private val f: Comparator<DepositAccountEntity>
    ) : Comparator<DepositAccountEntity> {
        override fun compare(a: DepositAccountEntity, b: DepositAccountEntity): Int {
            val result = f.compare(a, b)
            // Ties under the wrapped comparator are broken by created, oldest first, and
            // compareValues puts a null created before any value.
            if (result == 0) return compareValues(a.created, b.created)
            return result
        }
    }

    private class ItemAmountComparator : Comparator<DepositAccountEntity> {
        override fun compare(a: DepositAccountEntity, b: DepositAccountEntity): Int =
            compareValues(b.isBVPrimaryAccount, a.isBVPrimaryAccount)
    }
}
