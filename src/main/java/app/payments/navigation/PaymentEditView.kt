/*
 * Pairs loaders returning a paged transaction list and flows of transactions, check info and a
 * Boolean, with commands that show a title, saved state or error, bind a menu action and clear the
 * form.
 */
package app.payments.navigation

import androidx.paging.PagingData
import app.accounts.ui.MenuAction
import app.accounts.ui.Transaction
import app.accounts.ui.TransactionListItem
import app.ui.base.DataCallback
import check.CheckInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface PaymentEditView : DataCallback {

    fun loadBalance(): Flow<PagingData<TransactionListItem>>

    fun loadTemplates(): Flow<Transaction>

    fun loadSchedule(): Flow<CheckInfo>

    /**
     * Unlike the other loaders here, this one returns a StateFlow rather than a Flow.
     */
    fun loadDetails(): StateFlow<Boolean>

    fun showTitle(title: String)

    fun showSaved()

    fun showError(message: String)

    fun bindState(state: MenuAction)

    fun clearForm()
}
