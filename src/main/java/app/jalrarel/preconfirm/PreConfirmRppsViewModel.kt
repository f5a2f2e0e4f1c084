/*
 * Turns a published biller verification result into a newly created payee. publishVerifyResult
 * pairs the result with the RPPS biller's name and emits it on eventFlow. loadPayeeDetails takes
 * the first replayed event, maps it to a payee, creates it through the repository, logs the
 * outcome and exposes the result on stateFlow. Because eventFlow replays one value, loading after
 * publishing uses the latest result, while loading first suspends until a result is published.
 */
package app.jalrarel.preconfirm

import androidx.lifecycle.viewModelScope
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.payee.mapper.PayeeMapper
import app.result.isSuccess
import app.ui.base.BaseViewModel
import billing.PayeeEntity
import billing.VerifyBillerDetailsResultEntity
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import payee.domain.PayeeRepository
import norvevex.ConfirmRppsReporter
import ui.confirmrpps.PreConfirmRppsContract

internal class PreConfirmRppsViewModel(
    private val payeeRepository: PayeeRepository,
    private val analyticsEvents: ConfirmRppsReporter,
    private val factory: PayeeMapper
) :
    BaseViewModel(analyticsEvents),
    PreConfirmRppsContract {
    val billerDetails = payeeRepository.getRppsBiller()
    /**
     * Set from the consumed event, so this holds the name that was used to build the created
     * payee.
     */
    var currentPayeeName: String? = null
        private set

    // Replays the latest verification result to the next collector.
    override val eventFlow = MutableSharedFlow<PreConfirmRppsState>(replay = 1)

    override val stateFlow =
        MutableStateFlow<AsyncState<PayeeEntity>>(AsyncState.Empty)

    override fun loadPayeeDetails() {
        viewModelScope.launch {
            // Loading is shown even while the coroutine still waits for a result to be published.
            stateFlow.emitLoading()
            val verifyState = eventFlow.first()
            currentPayeeName = verifyState.payeeName
            val verifyResult = verifyState.verifyBillerDetailsResult
            val payee = factory.fromVerifiedBiller(verifyResult, currentPayeeName)
            val result = payeeRepository.createPayee(payee)
            analyticsEvents.logPayeeCreation(payee.slug, result.isSuccess())
            stateFlow.emit(result.toAsyncState())
        }
    }

    override fun publishVerifyResult(verifyBillerDetailsResult: VerifyBillerDetailsResultEntity) {
        viewModelScope.launch {
            // A missing biller or a missing name gives an empty payee name rather than a failure.
            val payeeName = billerDetails?.name.orEmpty()
            eventFlow.emit(
                PreConfirmRppsState(
                    payeeName = payeeName,
                    verifyBillerDetailsResult = verifyBillerDetailsResult
                )
            )
        }
    }
}
