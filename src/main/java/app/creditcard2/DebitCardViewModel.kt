/*
 * Loads a card image by slug once, keeps it in cardState and reports loading, errors and a
 * ten-second timeout through flows. loadCard first replays a held MFA verification error if there
 * is one; otherwise it fetches only while no image is cached. startTimeout and startLoad share
 * job, so starting a load cancels a pending timeout.
 */
package app.creditcard2

import androidx.lifecycle.viewModelScope
import app.dispatch.DispatcherProvider
import app.error.ApiErrors
import app.logging.DebugLog
import app.logging.FlowCombine
import app.debitcard.DebitCardRepository
import app.result.DataError
import app.result.DataResult
import app.result.toThrowable
import app.ui.base.BaseViewModel
import com.belrano.data.network.errors.MFAVerificationError
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

class DebitCardViewModel(
    private val debitCardRepository: DebitCardRepository,
    private val dispatchers: DispatcherProvider,
) :
    BaseViewModel(), DebitCardActions {
    override val cardState: MutableStateFlow<String?> = MutableStateFlow(null)
    override val timedOutFlow = FlowCombine.newDropLatestFlow<Boolean>()
    /**
     * Holds only failures that ApiErrors maps to MFAVerificationError; other errors are emitted
     * but not kept.
     */
    private var storedError: MFAVerificationError? = null
    override val loadingFlow = FlowCombine.newDropLatestFlow<Boolean>()
    override val error: MutableSharedFlow<Throwable?> = FlowCombine.newDropLatestFlow<Throwable?>()
    /**
     * Timer coroutine from startTimeout; cancelling it before each relaunch keeps at most one
     * timer running.
     */
    private var job: Job? = null
    private fun fetchCard(cardSlug: String) {
        viewModelScope.launch(dispatchers.io()) {
            loadingFlow.emit(true)
            val result = debitCardRepository.getCardImage(cardSlug)
            if (result is DataResult.Success) {
                cardState.value = result.value
                loadingFlow.emit(false)
            }
            if (result is DataResult.Failure) {
                DebugLog.debugBanner(message = "Error: ${result.error.toThrowable()}")
                storeError(result.error)
                error.emit(result.error.toThrowable())
            }
        }
    }

    private fun storeError(dataError: DataError) {
        val storedError = ApiErrors.asApiError(dataError.toThrowable())
        if (storedError is MFAVerificationError) {
            this.storedError = storedError
        }
    }

    private fun startLoad(cardSlug: String) {
        job?.cancel()
        // A cached image skips the repository, and loading is reported finished at once.
        if (cardState.value == null) {
            fetchCard(cardSlug)
        } else {
            loadingFlow.tryEmit(false)
        }
    }

    private fun hasStoredError() = storedError != null

    /**
     * Clearing after the emit means the next loadCard call fetches again instead of replaying the
     * same error.
     */
    private fun emitStoredError() = launchInViewModelScope {
        error.emit(storedError)
        storedError = null
    }

    override fun startTimeout() {
        job?.cancel()
        job = viewModelScope.launch {
            delay(10.seconds)
            timedOutFlow.emit(true)
        }
    }

    override fun loadCard(cardSlug: String) {
        if (hasStoredError()) emitStoredError() else startLoad(cardSlug)
    }
}
