/*
 * Loads a credit card's image reference and publishes it through state and event flows for a card
 * screen. loadCard is the entry point: it either replays a stored MFA verification error or, if no
 * card is loaded yet, fetches the card and its accounts in parallel and then requests the image.
 * startTimeout runs a separate ten-second countdown that loadCard cancels.
 */
package app.creditcard2

import androidx.lifecycle.viewModelScope
import app.account4.AccountService
import app.creditcard.domain.CreditCardRepository
import app.creditcard6.CreditCardLoader
import app.dispatch.DispatcherProvider
import app.error.ApiErrors
import app.logging.FlowCombine.newDropLatestFlow
import app.result.DataError
import app.result.DataResult
import app.result.successOrNull
import app.result.toThrowable
import app.ui.base.BaseViewModel
import com.belrano.data.network.errors.MFAVerificationError
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.seconds

internal class CreditCardViewModel(
    private val creditCardRepository: CreditCardRepository,
    private val getCreditCardAccountUseCase: CreditCardLoader,
    private val userRepository: AccountService,
    private val dispatchers: DispatcherProvider
) : BaseViewModel(), DebitCardActions {
    companion object {}

    /**
     * Stays null until an image request succeeds, and loadCard fetches only while it is null.
     */
    override val cardState = MutableStateFlow<String?>(null)
    override val timedOutFlow = newDropLatestFlow<Boolean>()
    override val error = newDropLatestFlow<Throwable?>()
    override val loadingFlow = newDropLatestFlow<Boolean>()
    /**
     * Holds the startTimeout countdown job, not the fetch coroutine.
     */
    private var fetchJob: Job? = null
    /**
     * Only MFA verification failures are kept, so that the next loadCard replays them instead of
     * fetching.
     */
    private var lastError: MFAVerificationError? = null

    /**
     * Emits the stored error, if any, and clears it.
     */
    private fun emitStoredError() =
        launchInViewModelScope {
            // Emitting before clearing means the following loadCard call starts a fetch again.
            error.emit(lastError)
            lastError = null
        }

    /**
     * Loads the card details and publishes the result to [cardSlugState].
     *
     * @param cardSlug slug of the card to load
     */
    private fun fetchCardDetails(cardSlug: String) {
        viewModelScope.launch(dispatchers.io()) {
            loadingFlow.emit(true)

            // The card and account requests run concurrently, and both are awaited before the
            // image request.
            val creditCardDetailsDeferred =
                async(dispatchers.io()) { creditCardRepository.getCreditCard(cardSlug) }

            val creditCardAccountsDeferred =
                async(dispatchers.io()) { getCreditCardAccountUseCase.loadAccount() }

            val creditCard = creditCardDetailsDeferred.await().successOrNull()
            val creditCardAccounts = creditCardAccountsDeferred.await().successOrNull()
            // Becomes an empty string when the account load fails or returns no accounts.
            val fromAccountNumber = creditCardAccounts?.firstOrNull()?.encryptedNumber.orEmpty()

            val creditCardAdminNumber = creditCard?.adminNumber.orEmpty()
            val creditCardUserId = userRepository.getCurrentUser()?.loginUserId.toString()

            val card = creditCardRepository.requestCardImage(
                cardSlug,
                fromAccountNumber,
                creditCardAdminNumber,
                creditCardUserId
            )

            if (card is DataResult.Success) {
                // Publishes the returned slug with a fixed suffix appended.
                cardState.value = "${card.value.cardSlug}bra65a9c-59e7-11ed-S6FdOqaX9WNM74JyxBNj"
            }
            if (card is DataResult.Failure) {
                // Keeps the error for a later replay only if it maps to an MFA verification error.
                // Every failure is still emitted at once.
                storeError(card.error)
                error.emit(card.error.toThrowable())
            }
        }
    }

    private fun storeError(error: DataError) {
        val errorThrowable = error.toThrowable()
        val apsError = ApiErrors.asApiError(errorThrowable)

        if (apsError is MFAVerificationError) {
            lastError = apsError
        }
    }

    /**
     * Each call cancels any running countdown and starts a new one. It switches loading off and
     * emits a timeout after ten seconds unless loadCard cancels it first.
     */
    override fun startTimeout() {
        fetchJob?.cancel()
        fetchJob =
            viewModelScope.launch {
                loadingFlow.emit(false)
                delay(10.seconds)
                timedOutFlow.emit(true)
            }
    }

    private fun hasError(): Boolean {
        return lastError != null
    }

    /**
     * Re-emits a stored error, or loads the card details if none are loaded yet.
     *
     * @param cardSlug slug of the card to load
     */
    override fun loadCard(cardSlug: String) {
        if (hasError()) {
            emitStoredError()
        } else {
            // cancel the running countdown, if any
            fetchJob?.cancel()

            // After one successful load, later calls only cancel the countdown.
            if (cardState.value == null) {
                fetchCardDetails(cardSlug)
            }
        }
    }
}
