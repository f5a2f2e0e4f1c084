/*
 * Models an account screen's UI state as either a General account with balance, actions and
 * optional sections, or an Employee card with limits. Both share title, so callers can read it
 * without matching the subtype.
 */
package app.accounts.ui

import androidx.annotation.DrawableRes
import androidx.compose.runtime.Composable
import com.belrano.app.R

sealed class AccountUiModel {
    abstract val title: String

    /**
     * moreInfoList is a Set, so items equal in all four fields appear only once. Because
     * description is a lambda, data-class equality compares it by reference.
     */
    data class General(
        val accountSlug: String,
        override val title: String,
        val balance: Double,
        val subtitle: Int,
        val menuSet: TransactionActionSet,
        val moreInfoList: Set<MoreInfoItem>,
        val rewardsUiState: RewardsUiState = RewardsUiState.None,
        val description: @Composable (() -> Unit)? = null,
        val transactionButtonItems: List<TransactionButtonItem> = emptyList(),
        val automaticPaymentSection: AutomaticPaymentSection? = null,
        val suspendedUiState: ProductStateItem = ProductStateItem.None
    ) : AccountUiModel()

    data class Employee(
        val slug: String,
        val cardType: Transaction.EmployeeTransaction.CardType,
        override val title: String,
        val typeText: String,
        val cardData: String,
        @DrawableRes val icon: Int,
        val dailyLimit: CardLimitInfoUI?,
        val monthlyLimit: CardLimitInfoUI?,
        val showFullDetails: Boolean
    ) : AccountUiModel() {
        /**
         * Both limits are nullable in Employee, so either can be absent.
         */
        data class CardLimitInfoUI(
            val description: String,
            val mainText: String,
            val secondaryText: String
        )
    }

    companion object {
        /**
         * Only the six required fields are set; rewards, description, buttons, automatic payment
         * and suspended state keep their None or empty defaults.
         */
        fun createDefault() = General(
            accountSlug = "",
            title = "",
            balance = 0.0,
            subtitle = R.string.account_subtitle_available,
            menuSet = TransactionActionSet.EmptyActionSet,
            moreInfoList = setOf()
        )
    }
}
