/*
 * Drives a payee service sheet. The first bind copies the host's selected payee into payeeState,
 * and each bind copies the payment form's service into content. onConfirm loads the service list
 * that matches the payee type into the header. onRetry saves the chosen service as a note and
 * forwards the host's first navigation action to the footer. bindSharedViewModel must run before
 * onRetry, which reads the lateinit host.
 */
package app.payee.viewmodel

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitEmpty
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.logging.DebugLog
import app.logging.FlowCombine
import app.navigation.NavigationAction
import app.result.successOrNull
import app.billpay.nav.ResultViewModel.SharedViewModelHost
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import billing.PayeeType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import payee.domain.PayeeRepository
import ui.sheet.SheetPresenter
import validation2.InputValidatorState.LengthInputValidatorState

class PayeeViewModel(
    private val payeeRepository: PayeeRepository
) : BaseViewModel(), SheetPresenter {

    /**
     * Backs content, which holds the typed service and is null until a form or message arrives.
     */
    private val serviceState = MutableStateFlow<LengthInputValidatorState?>(null)
    private val resultState = MutableStateFlow<AsyncState<List<String>>>(AsyncState.Empty)
    private val eventFlow: MutableSharedFlow<NavigationAction> = FlowCombine.newDropLatestFlow()
    val payeeState = MutableStateFlow<PayeeEntity?>(null)

    private lateinit var sharedViewModel: SharedViewModelHost

    private var paymentParamsJob: Job? = null

    override fun bindSharedViewModel(sharedViewModel: SharedViewModelHost) {
        // Only the first host is stored and watched for selections; a later bind still
        // re-subscribes to the passed host's payment form below.
        if (!this::sharedViewModel.isInitialized) {
            this.sharedViewModel = sharedViewModel

            // Emits only selected states, and distinctUntilChanged skips a repeat of the same
            // payee.
            val successFlow = sharedViewModel.payeeLookupState
                .filter { it.isSelected }
                .map { it.selectedPayee }
                .distinctUntilChanged()

            successFlow.onEach {
                payeeState.emit(it)
            }.launchIn(viewModelScope)

        }

        // This runs on every bind and replaces the previous collector. A null form yields a null
        // input.
        paymentParamsJob?.cancel()
        paymentParamsJob = sharedViewModel.paymentParamsState.onEach { form ->
            content.emit(
                LengthInputValidatorState(
                    input = form?.payeeService
                )
            )
        }.launchIn(viewModelScope)
    }

    override val footer get() = eventFlow

    override val header get() = resultState

    override val content get() = serviceState

    override fun onConfirm() {
        viewModelScope.launch {
            header.emitLoading()
            val res = payeeRepository.fetchPayeeServices(false)
            // Individual payees use the manual service list, all others the business one
            val services = when (payeeState.value?.payeeType) {
                PayeeType.Individual -> res.successOrNull()?.manualServices
                else -> res.successOrNull()?.businessServices
            }
            header.emit(res.withData(services).toAsyncState())
        }
    }

    override fun onRetry() {
        // Re-stores the current input before the validity check; a null input becomes an empty
        // string.
        setMessage(content.value?.input.orEmpty())
        if (serviceState.value?.isValid == true) {
            viewModelScope.launch {
                val value = content.value
                val input = value?.input
                // The content is read again inside the coroutine, and the launch returns early
                // when there is no input.
                if (value == null || input == null) return@launch
                sharedViewModel.setNote(input)
                // Takes the host's first navigation action; when that is null, nothing is sent to
                // the footer.
                val navAction = sharedViewModel.payeeSectionState.firstOrNull()
                if (navAction != null) {
                    footer.emit(navAction)
                }
            }
        } else {
            DebugLog.debugBanner("Payee service is not selected")
        }
    }

    override fun setMessage(service: String) {
        content.value = LengthInputValidatorState(service, true)
    }

    override fun onClose() {
        viewModelScope.launch {
            // Resets the header to the empty state when the sheet closes.
            header.emitEmpty()
        }
    }
}
