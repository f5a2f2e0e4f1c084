/*
 * Runs a domestic payment details screen: it turns flows from the PaymentSourceView and
 * SharedViewModelHost into StateFlows the page reads, and passes user actions back to the view
 * model or to the router. The init block launches collectors in uiScope that push values into the
 * mutable flows, while the derived flows use stateIn with a five second WhileSubscribed window.
 * itemsFlow is shared state: buildDetailsState carries its memoCharsLimit forward,
 * updateAmountLimit rewrites that limit, and the recipient collector looks up sources in it.
 * Errors and back presses both post a dialog state, and the dialog callbacks then call
 * router.goBack.
 */
package app.payment.details

import android.content.Context
import app.billpay.nav.ResultViewModel.SharedViewModelHost
import app.core.common.AsyncState
import app.core.common.isError
import app.dialog.DialogConfig
import app.payment3.PaymentDetailsPageState
import app.payment3.PaymentMapper
import app.payment3.PaymentSourceView
import app.sendpayment.nav.PaymentNavigator as PaymentDetailsRouter
import app.sheets.ButtonActionDialogState
import app.sheets.CloseBottomSheetConfig
import app.sheets.ErrorAction
import app.ui.base.BasePresenter
import com.belrano.app.R
import com.belrano.app.ui.navigation.AppBarUiState
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentDetailsState
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethod
import com.belrano.app.ui.pages.sendpayment.domestic.details.viewmodel.PaymentMethodsState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.ItemState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

class DomesticPaymentDetailsViewModel(
    uiScope: CoroutineScope,
    viewModel: PaymentSourceView,
    sharedViewModel: SharedViewModelHost,
    private val context: Context,
    private val resourceProvider: PaymentMapper,
    private val router: PaymentDetailsRouter,
) : BasePresenter<PaymentSourceView>(
    uiScope = uiScope,
    viewModel = viewModel,
), PaymentDetailsPageState {

    /**
     * Stays false until payeeLookupState emits, then follows isSelected; upstream stays collected
     * for five seconds after the last subscriber leaves.
     */
    override val canSubmitFlow: StateFlow<Boolean> = sharedViewModel.payeeLookupState
        .map { it.isSelected }
        .stateIn(uiScope, SharingStarted.WhileSubscribed(5_000), false)

    /**
     * True while billState holds null, false once it has a value.
     */
    override val pendingDialogFlow: StateFlow<Boolean> = sharedViewModel.billState
        .map { it == null }
        .stateIn(uiScope, SharingStarted.WhileSubscribed(5_000), false)

    override val itemsFlow: MutableStateFlow<PaymentDetailsUIState> =
        MutableStateFlow(PaymentDetailsUIState.EMPTY)
    override val errorFlow: MutableStateFlow<PaymentDetailsErrors> =
        MutableStateFlow(PaymentDetailsErrors())
    override val successFlow: MutableStateFlow<AsyncState<Unit>> =
        MutableStateFlow(AsyncState.Empty)
    /**
     * Null only before the first upstream value; a missing params object or missing cents gives
     * 0L, so 0 and null mean different things.
     */
    override val loadingFlow: StateFlow<Long?> = sharedViewModel.paymentParamsState
        .map { it?.paymentDetailsInputParams?.cents ?: 0L }
        .stateIn(uiScope, SharingStarted.WhileSubscribed(5_000), null)

    /**
     * Written only by the paymentParamsState collector in init, from the payment source id.
     */
    override val selectedMethodFlow: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * Holds the selected method's serverId, which is the id buildDetailsState gives method items,
     * so the page can match the two.
     */
    override val progressFlow: MutableStateFlow<String?> = MutableStateFlow(null)

    init {
        // Every emission first mirrors the source id and method serverId, even when unchanged;
        // distinctUntilChanged then runs updateAmountLimit only when the method itself changes. A
        // null forms value writes null to both flows and sets the default limit.
        sharedViewModel.paymentParamsState
            .onEach { forms ->
                with(forms?.paymentDetailsInputParams) {
                    selectedMethodFlow.tryEmit(this?.paymentSource?.id)
                    progressFlow.tryEmit(this?.sendPaymentMethod?.serverType?.serverId)
                }
            }.map {
                it?.paymentDetailsInputParams?.sendPaymentMethod
            }.distinctUntilChanged()
            .onEach(::updateAmountLimit)
            .launchIn(uiScope)

        // Each payment-methods emission replaces itemsFlow as a whole, so buildDetailsState must
        // copy memoCharsLimit from the current value or the limit set by updateAmountLimit would
        // be lost.
        viewModel.getPaymentMethods()
            .map(::buildDetailsState)
            .onEach(itemsFlow::tryEmit)
            .launchIn(uiScope)

        // Every state is forwarded to successFlow before the error check, so the page sees the
        // error state and the dialog together.
        viewModel.getSources()
            .onEach { state ->
                successFlow.tryEmit(state)
                // The Close action on this dialog is what makes onDialogPositiveClick close the screen
                // through the router.
                if (state.isError()) {
                    mutableDialogState.value = ButtonActionDialogState(ErrorAction.Close, false)
                }
            }.launchIn(uiScope)

        // Each amount response becomes a whole new PaymentDetailsErrors object, replacing earlier
        // errors rather than merging with them.
        viewModel.getAmount()
            .onEach { response ->
                errorFlow.tryEmit(resourceProvider.mapResponse(response))
            }.launchIn(uiScope)

        // Every selected-method emission navigates forward; there is no de-duplication here.
        viewModel.getSelectedMethod().onEach {
            router.openDomesticNext(it)
        }.launchIn(uiScope)

        // Each screenState value rebuilds the app bar, with a label from formatLabel and the fixed
        // paymentDetails title.
        sharedViewModel.screenState
            .onEach { action ->
                sharedViewModel.setPageData(
                    AppBarUiState(
                        resourceProvider.formatLabel(action),
                        R.string.paymentDetails,
                    ),
                )
            }
            .launchIn(uiScope)

        // Pair the recipient's source with an already listed source item, if there is one
        viewModel.getRecipients()
            .map { recipient ->
                itemsFlow.value.paymentSources.takeIf { it.isNotEmpty() }
                    ?.find { it.bottomSheetItem.id == recipient.paymentSource?.id } to recipient.sendPaymentMethod
            }
            .onEach { (source, paymentMethod) ->
                source?.bottomSheetItem?.let { item ->
                    viewModel.onPaymentSourceSelected(item.id, item.title, paymentMethod)
                }
            }.launchIn(uiScope)
        viewModel.bindSharedViewModel(sharedViewModel)
    }

    /**
     * Orders sources as deposit accounts in input order, then bank accounts sorted by title, then
     * external cards sorted by title. A card that mapRequest returns null for is kept through
     * sorting and dropped by filterNotNull.
     */
    private fun buildDetailsState(model: PaymentDetailsState): PaymentDetailsUIState {
        val depositAccounts =
            model.depositAccounts.map {
                // The subtitle is replaced with the formatted balance, overriding whatever
                // forDepositAccount set.
                SelectableItem(
                    bottomSheetItem = BottomSheetItem.forDepositAccount(it).copy(
                        subTitle = context.getString(
                            R.string.depositAccountSubtitle,
                            it.balance,
                        ),
                    ),
                    selectedText = null,
                )
            }

        val bankAccounts = model.telreDor
            .map {
                SelectableItem(
                    bottomSheetItem = BottomSheetItem.forBankAccount(it),
                    selectedText = null,
                )
            }.sortedBy { it.bottomSheetItem.title }

        val sources = (depositAccounts + bankAccounts)

        val externalCards = model.externalCreditCards.map {
            val info = resourceProvider.mapRequest(it)
            if (info != null) {
                SelectableItem(
                    bottomSheetItem = BottomSheetItem(
                        id = it.slug,
                        title = info.title,
                        subTitle = info.subtitle,
                        imageId = info.imageRes,
                    ),
                    selectedText = info.selectedText,
                )
            } else {
                null
            }
        }.sortedBy { it?.bottomSheetItem?.title }

        val items = (sources + externalCards).filterNotNull()
        // Empty gives no methods; for Loaded, a method with isEnabled false stays listed but uses
        // ItemState.Disable.
        val methods: List<SelectableItem> = when (val state = model.paymentMethodsState) {
            PaymentMethodsState.Empty -> emptyList()
            is PaymentMethodsState.Loaded -> state.methods.map {
                val info = resourceProvider.mapMethod(it)
                SelectableItem(
                    bottomSheetItem = BottomSheetItem(
                        id = it.serverType.serverId,
                        title = info.label,
                        subTitle = info.description,
                        state = if (it.isEnabled) ItemState.Idle else ItemState.Disable,
                    ),
                    selectedText = info.feeDescription,
                )
            }
        }

        // memoCharsLimit is read from the current itemsFlow value, not from the model; see
        // updateAmountLimit.
        return PaymentDetailsUIState(
            paymentSources = items,
            paymentMethods = methods,
            displayMemo = model.enableMemo,
            memo = model.memo,
            memoCharsLimit = itemsFlow.value.memoCharsLimit,
        )
    }

    /**
     * Picks the memo character limit from the method type. For example, Wire gives 140, Ach and
     * SameDayAch give 80, and null or any other method gives 64. It then copies the result into
     * itemsFlow, keeping the other fields.
     */
    private fun updateAmountLimit(method: PaymentMethod?) {
        val action = when (method) {
            is PaymentMethod.Ach, is PaymentMethod.SameDayAch -> AchMemoCharsLimit
            is PaymentMethod.Wire -> WireMemoCharsLimit
            else -> DefaultMemoCharsLimit
        }
        itemsFlow.value = itemsFlow.value.copy(memoCharsLimit = action)
    }

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // Base handling runs first; only a ButtonActionDialogState with ErrorAction.Close then
        // leaves the screen.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when (dialogUiState) {
            is ButtonActionDialogState -> {
                when (dialogUiState.buttonPositiveAction) {
                    ErrorAction.Close -> router.goBack()
                    else -> {
                    }
                }
            }

            else -> {}
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        // Only CloseBottomSheetConfig, the state onBackPressed posts, leads to goBack here.
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        when (dialogUiState) {
            is CloseBottomSheetConfig -> router.goBack()
            else -> {}
        }
    }

    /**
     * Back does not navigate directly: it posts CloseBottomSheetConfig, and onDialogNegativeClick
     * dismisses through the router once that config is shown.
     */
    override fun onBackPressed() {
        mutableDialogState.value = CloseBottomSheetConfig
    }

    override fun onBottomSheetItemSelected(item: BottomSheetItem) {
        // No payment method is passed, unlike the recipient-pairing path in init.
        viewModel.onPaymentSourceSelected(item.id, item.title)
    }

    override fun selectPaymentMethod(paymentMethodIdentifier: String) {
        // The method identifier is handed to setAmount as is.
        viewModel.setAmount(paymentMethodIdentifier)
    }

    override fun onDisclaimerClicked() {
        router.openPaymentHelp()
    }

    override fun onTextChanged(text: String) {
        viewModel.showNameError(text)
    }

    override fun onAmountChanged(value: Long) {
        // The amount value is passed straight to setDueDate.
        viewModel.setDueDate(value)
    }

    /**
     * Memo limits used by updateAmountLimit, in characters.
     */
    companion object {
        private const val AchMemoCharsLimit = 80
        private const val WireMemoCharsLimit = 140
        private const val DefaultMemoCharsLimit = 64
    }
}
