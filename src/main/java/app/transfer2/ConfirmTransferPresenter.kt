/*
 * Drives the transfer confirmation step by turning transfer details from the shared step view into
 * a ConfirmTransferMoneyState, passing them on to the view model, and mapping the view model's
 * submission results to a result dialog and a button progress state. Collection of both upstream
 * flows starts in onCreate, so confirmState stays null until the shared action state first emits.
 * selectedAccount derives disclaimer settings from the view model's loadingState and is read at
 * submit time, so submitTransfer passes whatever it last held: null at first or after a false
 * flag. Dialog callbacks either hide the shared loading indicator or reset resultState.
 */
package app.transfer2

import android.content.Context
import com.belrano.app.R
import app.transfer2.TransferViewModel as Arrangement
import app.core.common.AsyncState
import app.core.common.isLoading
import app.dialog.DialogConfig
import app.dialog.resetDialogState as reset
import app.dialog.states.ContactUsDialogState
import app.dialog.states.PaymentAmountDialogState
import app.listitem.LabeledTextData
import app.transfer.DetailsOrConfirmStep
import app.transfer.StepView
import app.transfer.TransferMoneyState
import app.ui.base.BasePresenter
import app.util.isNotNullOrEmpty
import app.widgets.button.ButtonState
import app.widgets.button.emitIdleState
import app.widgets.button.emitLoadingState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import renvomex.RenvomexDisclaimerUIState as RenvomexDisclaimerUiState
import renvomex.toDisplayModel
import renvomex.SettingsProvider

class ConfirmTransferPresenter(
    uiScope: CoroutineScope,
    viewModel: Arrangement,
    private val context: Context,
    private val sharedViewModel: StepView,
    private val renvomexResourceProvider: SettingsProvider
) : BasePresenter<Arrangement>(uiScope, viewModel), ConfirmTransferMoneyPresenter {

    /**
     * Null until InfoCollector receives its first value; each later emission replaces the whole
     * state.
     */
    override val confirmState = MutableStateFlow<ConfirmTransferMoneyState?>(null)

    /**
     * ResultCollector switches this to loading and back to idle as transferState changes.
     */
    override val progress: MutableStateFlow<ButtonState> = MutableStateFlow(ButtonState.IdleState)
    /**
     * ResultCollector replaces the default with a contact-us dialog on error or a payment-amount
     * dialog on success.
     */
    override val resultState = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    override val selectedAccount: StateFlow<RenvomexDisclaimerUiState?>

    /**
     * WhileSubscribed(5_000) keeps the settings mapping running for five seconds after the last
     * collector leaves, so a quick resubscription does not restart the upstream.
     */
    init {
        selectedAccount =
            SelectedAccountFlow(viewModel.loadingState).stateIn(
                uiScope,
                SharingStarted.WhileSubscribed(5_000),
                initialValue = null
            )
    }

    /**
     * A null state still yields a full model with empty amount, from, to and disclaimer values.
     * Each row pairs a localized label with a second string resource.
     */
    private fun buildState(state: TransferMoneyState?) {
        val amountData = LabeledTextData(
            context.getString(R.string.label_amount),
            state?.formattedAmount().orEmpty(),
            R.string.confirm_transfer_amount
        )
        val fromData = LabeledTextData(
            context.getString(R.string.label_from),
            state?.from?.title.orEmpty(),
            R.string.confirm_transfer_from
        )
        val toData = LabeledTextData(
            context.getString(R.string.label_to),
            state?.to?.title.orEmpty(),
            R.string.confirm_transfer_to
        )
        // A memo of "" gives null here, so ConfirmTransferMoneyState.details has three rows
        // instead of four.
        val memoData = if (state?.memo.isNotNullOrEmpty()) {
            LabeledTextData(
                context.getString(R.string.label_memo),
                state?.memo.orEmpty(),
                R.string.confirm_transfer_memo
            )
        } else {
            null
        }
        confirmState.value = ConfirmTransferMoneyState(
            amountData,
            fromData,
            toData,
            memoData,
            state?.disclaimer.orEmpty()
        )
    }

    override fun dispatchPendingState() {
        // The reset runs in a coroutine on uiScope, so it may finish after this call returns.
        uiScope.launch { resultState.reset() }
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        // Each collector runs as its own coroutine for the lifetime of uiScope, so every onCreate
        // call starts another pair.
        uiScope.launch { sharedViewModel.actionState.collect(InfoCollector()) }
        uiScope.launch { viewModel.transferState.collect(ResultCollector()) }
    }

    override fun onStart() {
        super<BasePresenter>.onStart()
        // Tells the shared step view that the confirm step is showing each time this presenter
        // starts.
        sharedViewModel.showDetailsStep(DetailsOrConfirmStep.Confirm)
    }

    override fun submitTransfer() {
        // Converts the current disclaimer settings for the view model, or passes null when
        // selectedAccount holds null.
        viewModel.submitTransfer(selectedAccount.value?.let { it.toDisplayModel() })
    }

    override fun onCancel() {
        // The shared loading indicator shown here is hidden again only when a
        // PaymentAmountDialogState reaches onStateChanged.
        sharedViewModel.showLoading()
    }

    /**
     * Any other config, including the contact-us dialog, resets resultState instead of hiding the
     * loading indicator.
     */
    override fun onStateChanged(state: DialogConfig) {
        when (state) {
            is PaymentAmountDialogState -> {
                sharedViewModel.hideLoading()
            }
            else -> dispatchPendingState()
        }
    }

    private inner class InfoCollector : FlowCollector<TransferMoneyState?> {
        override suspend fun emit(value: TransferMoneyState?) {
            // The model is rebuilt first, and then the same value, possibly null, goes to the view
            // model.
            buildState(value)
            viewModel.updateTransferDetails(value)
        }
    }

    private inner class ResultCollector : FlowCollector<AsyncState<TransferMoneyState>> {
        override suspend fun emit(value: AsyncState<TransferMoneyState>) {
            when (value) {
                is AsyncState.Error -> resultState.value = ContactUsDialogState()
                is AsyncState.Data -> resultState.value =
                    PaymentAmountDialogState(
                        value.data.formattedAmount(),
                        value.data.from?.title.orEmpty(),
                        value.data.to?.title.orEmpty()
                    )
                is AsyncState.Loading -> progress.emitLoadingState()
                else -> Unit
            }

            // Error and Data set the dialog first, then fall through to emitIdleState; Loading stops
            // here.
            if (value.isLoading()) return

            // Reached for Error, Data and any unmatched state, so the button returns to idle once
            // loading ends.
            progress.emitIdleState()
        }
    }

    // Maps the visibility flag to the current RENVOMEX settings, or null while hidden.
    private inner class SelectedAccountFlow(private val source: Flow<Boolean>) :
        Flow<RenvomexDisclaimerUiState?> {

        override suspend fun collect(collector: FlowCollector<RenvomexDisclaimerUiState?>) {
            // Each collection subscribes to source anew and wraps the downstream collector, so
            // settings are fetched for every emitted flag.
            source.collect(AccountCollector(collector))
        }
    }

    private inner class AccountCollector(private val collector: FlowCollector<RenvomexDisclaimerUiState?>) :
        FlowCollector<Boolean> {

        /**
         * True emits the settings fetched at that moment, and false emits null, which clears
         * selectedAccount.
         */
        override suspend fun emit(value: Boolean) {
            collector.emit(
                if (value) {
                    renvomexResourceProvider.getSettings()
                } else {
                    null
                }
            )
        }
    }
}
