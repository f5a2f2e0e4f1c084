/*
 * Holds two composable lambdas as fields of a singleton object, so each lambda is built once when
 * the object loads. One renders TransactionsView against a stub presenter. The other adds a spacer
 * sized to the navigation bar inside a lazy list item. The stub satisfies PaymentFlowContract with
 * actions that do nothing and flows that never change, so the view can be drawn with no live data
 * behind it.
 */
package app.transactions.view

import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.paging.PagingData
import app.accounts.ui.CategoryLabel
import com.belrano.app.R
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.accounts.ui.AccountUiModel
import app.accounts.ui.MenuAction
import app.accounts.ui.Transaction
import app.accounts.ui.TransactionButtonItem
import app.payments.navigation.PaymentFlowContract
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

@Suppress("UnusedReceiverParameter")
internal object ComposableSingletons {
    /**
     * Passes R.string.payments as the title resource, and creates a new StubPresenter each time
     * the lambda runs.
     */
    val previewContent: @Composable () -> Unit = { TransactionsView(R.string.payments, StubPresenter()) }

    /**
     * navigationBarsPadding gives the spacer a height equal to the bottom system bar inset, so the
     * last list item is not left under that bar.
     */
    val itemContent: @Composable LazyItemScope.() -> Unit = { Spacer(modifier = Modifier.navigationBarsPadding()) }

    private class StubPresenter : PaymentFlowContract {

        private val state = MutableStateFlow(false)

        /**
         * Each observe call builds a new flow fixed at its default value, so no two callers share
         * an instance and nothing is emitted after the first value.
         */
        override fun observeErrorState(): MutableStateFlow<Boolean> = MutableStateFlow(false)
        override fun observeFormState(): StateFlow<AccountUiModel> = MutableStateFlow(AccountUiModel.createDefault())
        override fun updateAmount(screenKey: String) = Unit
        override fun showMessage(message: String) = Unit
        override fun showPayeeMenu(action: MenuAction) = Unit
        override fun observeSendState(): StateFlow<Boolean> = MutableStateFlow(false)
        override fun handleAction(item: TransactionButtonItem) = Unit
        override fun showFieldPicker(slug: String, cardType: Transaction.EmployeeTransaction.CardType) = Unit
        override fun showDialog(transactionAppBarUiState: AccountUiModel.General) = Unit

        /**
         * A MutableSharedFlow with no replay and no emitter, so a collector suspends and never
         * receives any PagingData.
         */
        override fun getNavigationChannel(): SharedFlow<PagingData<CategoryLabel>> = MutableSharedFlow()

        override fun dismiss() = Unit
        override fun pop() = Unit
    }
}
