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
import cm.CoroutineScope
import fm.MutableSharedFlow
import fm.MutableStateFlow
import fm.catch
import fm.launchIn
import fm.map
import fm.onEach
import y2.PagingData
import y2.map

class TransactionsPresenter(
    uiScope: CoroutineScope,
    viewModel: PaymentEditView,
    private val router: NavigationCoordinator,
    private val transactionsResourceProvider: TransactionMapper
) : BasePresenter<PaymentEditView>(uiScope, viewModel), PaymentFlowContract {

    private val processingState = MutableStateFlow(false)
    private val busyState = MutableStateFlow(false)
    private val appBarState = MutableStateFlow(AccountUiModel.loading())
    /**
     * With replay = 1, a collector that subscribes late still gets the most recent paged category
     * list.
     */
    private val eventFlow = MutableSharedFlow<PagingData<CategoryLabel>>(replay = 1)
    private val itemsFlow = viewModel.loadDetails()

    private var currentTransactionId: String? = null
    /**
     * Only updateAmount sets this. Rows and accounts mapped before that call get an empty key, and
     * a new key applies only to items mapped after the change.
     */
    var screenKey = ""
        private set

    override fun onCreate() {
        super.onCreate()
        observeActions()
        observeAppBarState()
        observeRouterEvents()
    }

    override fun pop() {
        router.pop()
    }

    override fun showMessage(message: String?) {
        viewModel.showTitle(message.orEmpty())
    }

    override fun showDialog(transactionAppBarUiState: AccountUiModel.GeneralAccount) {
        val onDismiss = transactionAppBarUiState.title
        val accountSlug = transactionAppBarUiState.accountSlug
        // Expects rewardsUiState to be RewardsUiState.Item. Any other state fails the cast with
        // ClassCastException.
        router.trackEvent(onDismiss, accountSlug, (transactionAppBarUiState.rewardsUiState as RewardsUiState.Item).balance)
    }

    private fun observeActions() {
        viewModel
            .loadTemplates()
            .map {
                // The empty flag is cleared on every emission, so a non-empty transaction after an
                // EmptyTransaction updates the app bar again.
                observeErrorState().value = false
                // This is stored before mapping, even for error and empty transactions.
                // showPayeeMenu and AccountDetailsButton read the last id seen.
                currentTransactionId = it.transactionId
                when (it) {
                    is Transaction.CreditCardTransaction -> {
                        transactionsResourceProvider.mapCreditCardAccount(it, screenKey)
                    }

                    is Transaction.GeneralTransaction -> {
                        transactionsResourceProvider.mapGeneralAccount(it, screenKey)
                    }

                    is Transaction.EmployeeTransaction -> {
                        transactionsResourceProvider.mapEmployeeAccount(it)
                    }

                    is Transaction.ErrorTransaction -> {
                        // Throwing sends control to catch. The flow then shows a dialog and stops
                        // collecting, so later transactions are not observed.
                        throw it.throwable
                    }

                    is Transaction.EmptyTransaction -> {
                        // Setting this flag makes onEach skip the loading model below, so the app
                        // bar keeps its previous state.
                        observeErrorState().value = true
                        AccountUiModel.loading()
                    }

                    Transaction.LoadingTransaction -> AccountUiModel.loading()
                }
            }
            .onEach { item ->
                // The app bar state is not updated while the empty state is flagged
                if (!observeErrorState().value) {
                    observeFormState().emit(item)
                }
            }
            .catch {
                // Any failure in the map, including mapper exceptions, shows the default dialog.
                mutableDialogState.emit(GenericDialogState())
            }
            .launchIn(uiScope)
    }

    private fun observeRouterEvents() {
        viewModel.loadSchedule().onEach {
            router.showDialog(it)
        }.launchIn(uiScope)
    }

    private fun observeAppBarState() {
        // The outer map runs over each PagingData emission. The inner map converts each list item
        // to a CategoryLabel.
        viewModel.loadBalance().map {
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

                    is TransactionListItem.TransactionRow.GeneralTransactionRow -> CategoryLabel.Row(
                        transactionsResourceProvider.mapTransactionRow(
                            screenKey,
                            item.transactionItem,
                            if (item.transactionItem.hasMoreInfo()) {
                                // A row with more info takes the MoreInfo action even if it also
                                // has check images.
                                ClickAction.MoreInfo {
                                    // The label is used as the URL. A null label opens an empty
                                    // string.
                                    navigateToUrl(item.transactionItem.label.orEmpty())
                                }
                            } else if (item.transactionItem.hasCheckImages()) {
                                ClickAction.ViewCheckImages {
                                    viewCheckImages(item.transactionItem.label.orEmpty())
                                }
                            } else {
                                ClickAction.None
                            },
                        ),
                    )

                    is TransactionListItem.TransactionRow.CreditCardTransactionRow -> CategoryLabel.Row(
                        transactionsResourceProvider.mapCreditCardRow(
                            screenKey,
                            item.ccTransactionEntity,
                        ),
                    )
                }
            }
        }.onEach { items ->
            observeSendState().emit(false)
            getNavigationChannel().emit(items)
        }.launchIn(uiScope)
    }

    override fun showPayeeMenu(action: MenuAction) {
        viewModel.bindState(action)
        router.navigateToScreen(action, currentTransactionId)
    }

    override fun updateAmount(screenKey: String) {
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
            TransactionButtonItem.ManageCardsButton -> {
                router.navigateHome()
            }

            TransactionButtonItem.MakePaymentButton -> {
                router.navigateToPaymentAction(PaymentAction.MakePayment)
            }

            TransactionButtonItem.AccountDetailsButton -> {
                router.openDeepLink(currentTransactionId)
            }

            TransactionButtonItem.EditCCPaymentButton -> {
                router.navigateToPaymentAction(PaymentAction.EditPayment)
            }

            TransactionButtonItem.ViewCCPaymentButton -> {
                router.navigateToPaymentAction(PaymentAction.ViewPayment)
            }
        }
    }

    private fun viewCheckImages(message: String) {
        viewModel.showError(message)
    }

    private fun navigateToUrl(message: String) {
        viewModel.showSaved()
        router.openUrl(message)
    }

    override fun dismiss() {
        // The send flag is raised before the form is cleared. It stays true until the next page
        // list arrives.
        observeSendState().value = true
        viewModel.clearForm()
    }
}
