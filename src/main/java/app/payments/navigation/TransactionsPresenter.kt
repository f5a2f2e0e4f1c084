/*
 * Turns the view model's streams into screen state and routes user actions to the navigation
 * coordinator. onCreate starts three collections in uiScope. Incoming transactions become an app
 * bar model in appBarState, paged list items become paged category labels in eventFlow, and
 * schedule values are passed to the router as dialogs. Two Boolean flows, exposed through
 * observeErrorState and observeSendState, carry the empty flag and the processing flag. screenKey,
 * set through updateAmount, and currentTransactionId, taken from the latest transaction, are read
 * later when building screens and rows and when navigating.
 */
package app.payments.navigation

import app.accounts.ui.AccountUiModel
import app.accounts.ui.CategoryLabel
import app.accounts.ui.MenuAction
import app.accounts.ui.RewardsUiState
import app.accounts.ui.Transaction
import app.accounts.ui.TransactionButtonItem
import app.accounts.ui.TransactionListItem
import app.dialog.states.GenericDialogState
import app.payment.ui.PaymentAction
import app.transaction.ClickAction
import app.ui.base.BasePresenter
import card.transactions.TransactionMapper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import androidx.paging.PagingData
import androidx.paging.map
import com.belrano.app.R

class TransactionsPresenter(
    uiScope: CoroutineScope,
    viewModel: PaymentEditView,
    private val router: NavigationCoordinator,
    private val transactionsResourceProvider: TransactionMapper
) : BasePresenter<PaymentEditView>(uiScope, viewModel), PaymentFlowContract {

    /**
     * Returned by observeSendState. It is cleared each time a page of labels is emitted and set to
     * true by dismiss.
     */
    private val processingState = MutableStateFlow(false)
    /**
     * Returned by observeErrorState. It is true only while the most recent transaction was an
     * EmptyTransaction.
     */
    private val busyState = MutableStateFlow(false)
    private val appBarState = MutableStateFlow<AccountUiModel>(AccountUiModel.createDefault())
    /**
     * replay = 1 means a collector that subscribes after an emission still receives the latest
     * PagingData.
     */
    private val eventFlow = MutableSharedFlow<PagingData<CategoryLabel>>(replay = 1)
    private val itemsFlow = viewModel.loadDetails()

    /**
     * This is null until the first transaction arrives. It is then passed to navigateToScreen and
     * openDeepLink.
     */
    private var currentTransactionId: String? = null
    /**
     * This is the empty string until updateAmount is called. Screens and rows built before then
     * receive that empty key.
     */
    var screenKey = ""
        private set

    /**
     * Each observer launches into uiScope and keeps collecting until that scope is cancelled.
     */
    override fun onCreate() {
        super<BasePresenter>.onCreate()
        observeActions()
        observeAppBarState()
        observeRouterEvents()
    }

    override fun pop() {
        router.pop()
    }

    override fun showMessage(message: String) {
        viewModel.showTitle(message.orEmpty())
    }

    override fun showDialog(transactionAppBarUiState: AccountUiModel.General) {
        val onDismiss = transactionAppBarUiState.title
        val accountSlug = transactionAppBarUiState.accountSlug
        // Expects rewardsUiState to be RewardsUiState.Item. Any other state has no balance to
        // track, so no event is sent.
        val rewardsItem = transactionAppBarUiState.rewardsUiState as? RewardsUiState.Item ?: return
        router.trackEvent(onDismiss, accountSlug, rewardsItem.balance)
    }

    private fun observeActions() {
        viewModel
            .loadTemplates()
            .map {
                // Resets the empty flag for every new transaction, so a non-empty transaction
                // after an empty one updates the app bar again.
                observeErrorState().value = false
                // The slug is recorded before the type check, so error and empty transactions also
                // replace the id used for navigation.
                currentTransactionId = it.slug
                when (it) {
                    is Transaction.CreditCardTransaction -> {
                        transactionsResourceProvider.createCreditCardScreen(it, screenKey)
                    }

                    is Transaction.GeneralTransaction -> {
                        transactionsResourceProvider.createGeneralTransactionScreen(it, screenKey)
                    }

                    is Transaction.EmployeeTransaction -> {
                        transactionsResourceProvider.createEmployeeScreen(it)
                    }

                    is Transaction.ErrorTransactionFirstInfo -> {
                        // Throwing inside map ends this flow. The catch below then emits a dialog
                        // state, and no further transactions are handled.
                        throw it.throwable
                    }

                    is Transaction.EmptyTransaction -> {
                        // Setting the flag makes onEach skip the emit, so the default model
                        // returned here never reaches appBarState.
                        observeErrorState().value = true
                        AccountUiModel.createDefault()
                    }

                    // The flag stays false here, so the default model is emitted and the app bar
                    // resets.
                    Transaction.UnknownTransaction -> AccountUiModel.createDefault()
                }
            }
            .onEach { item ->
                // The app bar state is not updated while the empty state is flagged
                if (!observeErrorState().value) {
                    observeFormState().emit(item)
                }
            }
            .catch {
                // Any upstream failure, including the rethrown transaction error, is shown as a
                // fresh GenericDialogState.
                mutableDialogState.emit(GenericDialogState())
            }
            .launchIn(uiScope)
    }

    private fun observeRouterEvents() {
        // Each value from loadSchedule is passed straight to the router's dialog.
        viewModel.loadSchedule().onEach {
            router.showDialog(it)
        }.launchIn(uiScope)
    }

    private fun observeAppBarState() {
        viewModel.loadBalance().map {
            // PagingData.map converts each item as its page loads. Headers and category markers
            // become fixed labels, and transaction rows are built through the mapper with the
            // current screenKey.
            it.map { item ->
                when (item) {
                    TransactionListItem.AllCategory -> {
                        CategoryLabel.Default
                    }

                    TransactionListItem.TransactionCategory.GeneralCategory -> {
                        CategoryLabel.Resource(R.string.accountCategoryLabel)
                    }

                    TransactionListItem.TransactionCategory.EmployeeCategory -> {
                        CategoryLabel.Resource(R.string.cardCategoryLabel)
                    }

                    TransactionListItem.UncategorizedCategory -> {
                        CategoryLabel.Hidden
                    }

                    is TransactionListItem.TransactionRow.GeneralTransactionItem -> CategoryLabel.Row(
                        transactionsResourceProvider.createTransactionRow(
                            screenKey,
                            item.transactionItem,
                            if (item.transactionItem.shouldDisplayDetails) {
                                ClickAction.MoreInfo {
                                    navigateToUrl(item.transactionItem.transactionSlug.orEmpty())
                                }
                            } else if (item.transactionItem.transactionInfo != null) {
                                ClickAction.ViewCheckImages {
                                    viewCheckImages(item.transactionItem.transactionSlug.orEmpty())
                                }
                            } else {
                                ClickAction.None
                            },
                        ),
                    )

                    is TransactionListItem.TransactionRow.CreditCardTransactionItem -> CategoryLabel.Row(
                        transactionsResourceProvider.createCcTransactionRow(
                            screenKey,
                            item.ccTransactionEntity,
                        ),
                    )
                }
            }
        }.onEach { items ->
            observeSendState().emit(false)
            // The processing flag is cleared before the new page of labels is published.
            getNavigationChannel().emit(items)
        }.launchIn(uiScope)
    }

    override fun showPayeeMenu(action: MenuAction) {
        // The view model is updated with the menu action before the router navigates.
        viewModel.bindState(action)
        router.navigateToScreen(action, currentTransactionId)
    }

    override fun updateAmount(screenKey: String) {
        // Only screens and rows built after this call use the new key.
        this.screenKey = screenKey
    }

    override fun showFieldPicker(
        slug: String,
        cardType: Transaction.EmployeeTransaction.CardType,
    ) {
        router.showResult(slug, cardType)
    }

    override fun observeFormState(): MutableStateFlow<AccountUiModel> {
        return appBarState
    }

    override fun getNavigationChannel(): MutableSharedFlow<PagingData<CategoryLabel>> {
        return eventFlow
    }

    override fun observeErrorState(): MutableStateFlow<Boolean> {
        return busyState
    }

    override fun observeSendState(): MutableStateFlow<Boolean> {
        return processingState
    }

    override fun handleAction(item: TransactionButtonItem) {
        when (item) {
            TransactionButtonItem.ManageCards -> {
                router.navigateHome()
            }

            TransactionButtonItem.MakePayment -> {
                router.navigateToPaymentAction(PaymentAction.MakePayment)
            }

            TransactionButtonItem.AccountDetails -> {
                // This is null if no transaction has arrived yet.
                router.openDeepLink(currentTransactionId)
            }

            TransactionButtonItem.EditCCPayment -> {
                router.navigateToPaymentAction(PaymentAction.EditPayment)
            }

            TransactionButtonItem.ViewCCPayment -> {
                router.navigateToPaymentAction(PaymentAction.ViewPayment)
            }
        }
    }

    private fun viewCheckImages(message: String) {
        viewModel.showError(message)
    }

    /**
     * Calls showSaved on the view model, then opens the transaction slug through the router.
     */
    private fun navigateToUrl(message: String) {
        viewModel.showSaved()
        router.openUrl(message)
    }

    override fun dismiss() {
        // Marks processing as true; the flag is cleared again the next time paged labels are
        // emitted.
        observeSendState().value = true
        viewModel.clearForm()
    }
}
