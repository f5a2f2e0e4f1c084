/*
 * Drives the payment-link form by copying SessionSnapshotSource flows into its own state flows and
 * sending user input and navigation back out. All collection starts in init through launchIn on
 * uiScope, so these flows update only while that scope is active. Data moves one way, from the
 * view model into the MutableStateFlows. Setters and dialog clicks go the other way, to
 * viewModel.apply, reset and reload, or to the router.
 */
package app.payment4

import app.core.common.AsyncState
import app.core.common.InputUiState
import app.core.common.isLoading
import app.dialog.DialogConfig
import app.dialog.states.CreatePaymentLinkFailedDialogState
import app.dialog.states.CreatePaymentLinkSuccessDialogState
import app.form.fields.PaymentLinkSummary as FieldValues
import app.form.fields.FormField2
import app.payment.qr.PaymentLinkArgs
import app.session.KeyFormatter
import app.session.SessionController
import app.session.SessionSnapshotSource
import app.session.SessionStack
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

class PaymentPresenter(
    uiScope: CoroutineScope,
    viewModel: SessionSnapshotSource,
    private val resourceProvider: KeyFormatter,
    private val router: SessionStack
) : BasePresenter<SessionSnapshotSource>(uiScope, viewModel), SessionController {

    /**
     * Starts as a default InputUiState and is then fed from viewModel.snapshot. Its error text
     * comes from formatKey, which names only the Empty error.
     */
    override val sessionState = MutableStateFlow(InputUiState())

    /**
     * Fed from viewModel.cache, with error text from formatValue, which also covers range errors.
     */
    override val pendingItems = MutableStateFlow(InputUiState())

    /**
     * Null until viewModel.errors first emits, then always holds its latest value.
     */
    override val recentItems = MutableStateFlow<String?>(null)

    /**
     * Starts idle and switches to LoadingState only while a request is loading.
     */
    override val history = MutableStateFlow<ButtonState>(ButtonState.IdleState)

    init {
        viewModel.snapshot.map {
            InputUiState(
                it.input,
                resourceProvider.formatKey(it.error)
            )
        }.onEach { sessionState.emit(it) }.launchIn(uiScope)

        viewModel.cache.map {
            InputUiState(
                it.input,
                resourceProvider.formatValue(it.error)
            )
        }.onEach { pendingItems.emit(it) }.launchIn(uiScope)

        viewModel.errors.onEach { recentItems.emit(it) }.launchIn(uiScope)

        // Reflects the request state in the button and shows the result dialog.
        viewModel.lastUpdate.onEach {
            // For example, Loading sets LoadingState and shows no dialog, Data shows the success
            // dialog, and Error shows the failure dialog.
            if (it is AsyncState.Loading){
                history.emit(ButtonState.LoadingState)
            } else if (it is AsyncState.Data<FieldValues>){
                mutableDialogState.emit(
                    CreatePaymentLinkSuccessDialogState(it.data.toUiModel())
                )
            } else if (it is AsyncState.Error) {
                mutableDialogState.emit(
                    CreatePaymentLinkFailedDialogState
                )
            }

            // Runs after the branches above for every non-loading state, so after Data the success
            // dialog is emitted first and the button then returns to IdleState.
            if (!it.isLoading()) history.emit(ButtonState.IdleState)

        }.launchIn(uiScope)
    }

    /**
     * Keeps only checkoutUrl, businessName and title for the success dialog.
     */
    private fun FieldValues.toUiModel() = PaymentLinkArgs(
        checkoutUrl,
        businessName,
        title
    )

    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        // The base handling runs first. After that, only a success dialog resets the view model,
        // and a failure dialog adds nothing.
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        when(dialogUiState){
            is CreatePaymentLinkSuccessDialogState -> viewModel.reset()
            is CreatePaymentLinkFailedDialogState -> {}
            else -> {}
        }
    }

    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        // On the second button, success clears the stack while failure pops one entry.
        when(dialogUiState){
            is CreatePaymentLinkSuccessDialogState -> router.clear()
            is CreatePaymentLinkFailedDialogState -> router.pop()
            else -> {}
        }

    }

    /**
     * Writes s into FormField2.Amount, with a null value passed through unchanged.
     */
    override fun setTimestamp(s: Long?) {
        viewModel.apply(FormField2.Amount, s)
    }

    /**
     * Each setter targets its own field: this one writes Description, and setLabel writes Title.
     */
    override fun setSessionName(s: String?) {
        viewModel.apply(FormField2.Description, s)
    }

    override fun setLabel(s: String?) {
        viewModel.apply(FormField2.Title, s)
    }
    override fun pop() {
        router.pop()
    }

    /**
     * Pushes resourceProvider.defaultKey onto the router as a route string.
     */
    override fun clearSession() {
        router.push(resourceProvider.defaultKey)
    }

    override fun refresh() {
        viewModel.reload()
    }

}
