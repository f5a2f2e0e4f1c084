/*
 * Declares the presenter contract for a payment flow screen. Send state, error state and the form
 * model are exposed as StateFlows. Category labels arrive as paging data on a SharedFlow. The
 * remaining methods are view commands such as updating the amount, opening pickers, menus and
 * dialogs, showing messages, dismissing and popping back.
 */
package app.payments.navigation

import androidx.paging.PagingData
import app.accounts.ui.AccountUiModel
import app.accounts.ui.CategoryLabel
import app.accounts.ui.Transaction
import app.accounts.ui.TransactionButtonItem
import app.accounts.ui.MenuAction
import app.ui.base.PresenterContract
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

interface PaymentFlowContract : PresenterContract {
    fun observeSendState(): StateFlow<Boolean>

    fun getNavigationChannel(): SharedFlow<PagingData<CategoryLabel>>

    fun showPayeeMenu(payeeAuth: MenuAction)

    fun observeErrorState(): StateFlow<Boolean>

    fun updateAmount(amount: String)

    fun showFieldPicker(title: String, fieldState: Transaction.EmployeeTransaction.CardType)

    fun handleAction(item: TransactionButtonItem)

    fun dismiss()

    fun pop()

    fun showMessage(message: String)

    fun observeFormState(): StateFlow<AccountUiModel>

    fun showDialog(updateFormState: AccountUiModel.General)
}
