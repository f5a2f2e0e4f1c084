/*
 * Turns bank accounts, BankAction values and amount states into the list items, labels, hints and
 * input state that a transfer screen shows. Display text comes from the Android Context's string
 * resources. Each method works on its own arguments, and the only state they share is the context.
 */
package app.banking.ui

import app.banking.ui.BankAction as Arrangement
import android.content.Context
import app.bank.state.AmountState
import app.util.capitalizeFirst
import app.util.centsToDollars
import app.util.formatAmount
import bank.account.Account
import com.belrano.app.R
import bank.account.BankAccountEntity
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.ItemState
import selmeLor.ActionsMapper

class BottomSheetItemFactory(private val context: Context): ActionsMapper {

    override fun mapFirst(bankAccount: BankAccountEntity): BottomSheetItem {

        // The subtitle is the formatted balance when there is one, otherwise the account type with
        // its first letter capitalised, and null when both are null.
        val amount = bankAccount.balance?.let {
            context.getString(R.string.text_amount, it)
        } ?: bankAccount.accountType?.capitalizeFirst()

        return BottomSheetItem.forBankAccount(bankAccount).copy(subTitle = amount)
    }

    override fun mapSecond(baseBankAccount: Account): BottomSheetItem {
        var baseBasSheetItem = BottomSheetItem.fromAccount(baseBankAccount)
        // BV accounts keep the subtitle that fromAccount gave them; all other accounts get their
        // balance formatted through text_amount.
        if (!baseBankAccount.isBVAccount)
            baseBasSheetItem =
                baseBasSheetItem.copy(subTitle = context.getString(R.string.text_amount,baseBankAccount.balance))
        return baseBasSheetItem

    }

    override fun mapItem(type: Arrangement): BottomSheetItem {

        // The when has no else branch and covers both Arrangement values, so adding a BankAction
        // value means adding its error string here.
        val errorMsg =  context.getString(
            when (type) {
                Arrangement.FromBank -> R.string.from_bank_arrangement_error
                Arrangement.ToBank -> R.string.to_bank_arrangement_error
            }
        )

        // The error item has an empty id and Error state, and is titled with the same label
        // mapLabel returns.
        return   BottomSheetItem(id ="",
            title = mapLabel(type),
            subTitle = errorMsg,
            state = ItemState.Error)

    }

    override fun mapLabel(type: Arrangement): String {
        return context.getString(type.title)
    }

    override fun mapTarget(amount: AmountState?): MoneyInputUIState? {
        // The error text depends on the subtype; any other state, or a null amount, gives no
        // error.
        val error: String? = when (amount) {
            is AmountState.EmptyAmountState -> context.getString(R.string.amount_min_error)
            is AmountState.MaximumAmountState -> context.getString(
                R.string.amount_max_error,
                amount.max.formatAmount()
            )
            is AmountState.MinimumAmountState -> context.getString(
                R.string.amount_min_error_with_value,
                amount.min.formatAmount()
            )
            else -> null
        }
        // A null amount gives a null result. A state whose centsAmount is null still gives a
        // MoneyInputUIState, with amount null and the error kept.
        return amount?.let {
            val dollars = it.centsAmount?.centsToDollars()
            MoneyInputUIState(amount = dollars, error = error)
        }
    }


    override fun mapPair(a: Account?, b: Account?): String? {
        // A hint appears only when both accounts are set. It is the external hint when neither
        // account is BV, and the internal hint when at least one is.
        return if (a != null && b != null)
            if (!a.isBVAccount && !b.isBVAccount)
                context.getString(R.string.external_transfer_hint)
            else context.getString(R.string.internal_transfer_hint)
        else null
    }

}
