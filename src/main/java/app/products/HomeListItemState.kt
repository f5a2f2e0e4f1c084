/*
 * Row model for list items shown inside home cards, with companion factories that turn credit
 * card, deposit and pending-payment entities, or a placeholder, into rows. Factories fill the text
 * from the entities or from Android string resources and choose a drawable icon for each kind of
 * row.
 */
package app.products

import android.content.Context
import androidx.annotation.DrawableRes
import app.creditcard3.CreditCardAccountEntity
import app.deposit3.DepositAccountEntity
import app.payment5.PendingPaymentsEntity
import app.util.formatAmount
import app.util.formatParsedAmount
import app.util.masked as maskedSuffix
import com.belrano.app.R

data class HomeListItemState(
    val id: String,
    val title: String,
    val subtitle: String? = null,
    val balance: String,
    @param:DrawableRes val icon: Int,
    val footer: String? = null
) {
    companion object {
        /**
         * The subtitle wraps the masked card number in parentheses; if the formatted balance comes
         * out empty, a formatted 0.0 is shown instead, so this row's balance is never blank.
         */
        fun fromCreditCardAccount(
            title: String,
            footer: String?,
            creditCardAccount: CreditCardAccountEntity
        ) =
            HomeListItemState(
                id = creditCardAccount.id,
                title = title,
                subtitle = "(${creditCardAccount.encryptedNumber.maskedSuffix()})",
                balance = creditCardAccount.balance.formatParsedAmount().ifEmpty { 0.0.formatAmount() },
                icon = R.drawable.ic_credit_card_account,
                footer = footer,
            )

        /**
         * A null slug gives an empty id and a null balance an empty string; the smart pocket icon
         * is used unless isBVPrimaryAccount is set, in which case the business account icon is
         * used.
         */
        fun fromDepositAccount(depositAccount: DepositAccountEntity) = HomeListItemState(
            id = depositAccount.slug ?: "",
            title = depositAccount.cleanName,
            subtitle = "(${depositAccount.encryptedPrn.maskedSuffix()})",
            balance = depositAccount.balance?.formatAmount() ?: "",
            icon = if (depositAccount.isBVPrimaryAccount.not()) {
                R.drawable.ic_smart_pocket
            } else {
                R.drawable.ic_business_account
            },
        )

        fun fromPlaceholder(context: Context) =
            HomeListItemState(
                id = "",
                title = context.getString(R.string.payment_link_list_item_title),
                subtitle = null,
                balance = "",
                icon = R.drawable.ic_payment_links,
            )

        /**
         * With no schedule, the balance is empty and the footer count falls back to "0"; the count
         * is converted to text before it fills the label's format argument.
         */
        fun fromPendingPayments(pendingPayments: PendingPaymentsEntity, context: Context) =
            HomeListItemState(
                id = "",
                title = context.getString(R.string.home_pending_payments),
                subtitle = null,
                balance = pendingPayments.schedule?.amount?.formatAmount() ?: "",
                icon = R.drawable.ic_pending_payments,
                footer = context.getString(
                    R.string.loan_details_pending_payments_label,
                    (pendingPayments.schedule?.count ?: "0").toString()
                )
            )
    }
}
