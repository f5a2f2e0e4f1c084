/*
 * Runs the expiry-date step of card activation, using the card slug, id, last digits and credit
 * flag from the navigation route. Each text change emits a validator state into cardAccountState,
 * and a collector started in init merges it with the route data into activationState. onResume
 * re-validates the current input and, if activationState is valid, activates through the debit or
 * the credit repository. Loading and then the result are published to loadingState, and onSubmit
 * sends the card id through events.
 */
package app.flags

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics3.CardEvents
import app.selriren.SelriRenExpDateState
import app.selriren.SelriRenProcessState
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.creditcard.domain.CreditCardRepository
import app.creditcard6.CreditCardLoader
import app.logging.FlowCombine.newDropLatestFlow
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.successOrNull
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import selriren.ActivateCardContract
import androidx.navigation.toRoute
import com.belrano.app.ui.navigation.Page
import debitcard.ActivateDebitCardEntity
import app.debitcard.DebitCardRepository
import java.time.Year
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import validation2.InputValidatorState.CardExpireDateValidatorState

class ActivateCardViewModel(
    savedStateHandle: SavedStateHandle,
    private val debitRepository: DebitCardRepository,
    private val creditCardRepository: CreditCardRepository,
    private val getCreditCardAccountUseCase: CreditCardLoader,
    private val analytics: CardEvents,
) : BaseViewModel(), ActivateCardContract {

    override val cardAccountState: MutableStateFlow<CardExpireDateValidatorState?> = MutableStateFlow(null)
    override val loadingState: MutableStateFlow<AsyncState<SelriRenProcessState>> = MutableStateFlow(AsyncState.Empty)
    override val events: MutableSharedFlow<String> = newDropLatestFlow()

    val activationState: MutableStateFlow<SelriRenExpDateState?> = MutableStateFlow(null)

    init {
        val page = savedStateHandle.toRoute(Page.Card.ActivateCardExpDate::class, emptyMap())

        cardAccountState.onEach { state ->
            val isValid = state?.isValid ?: false
            activationState.emit(
                SelriRenExpDateState(
                    cardSlug = page.cardSlug,
                    cardId = page.cardId,
                    last4Digits = page.cardDigits,
                    expireDate = state?.input.orEmpty(),
                    isValid = isValid && page.cardSlug.isNotNullOrEmpty() && page.cardDigits.isNotNullOrEmpty(),
                    isCreditCard = page.isCreditCard,
                ),
            )
        }.launchIn(viewModelScope)
    }

    private var activationJob: Job? = null

    override fun onResume() {
        // Reassigning this field does not cancel a job launched by an earlier resume, so
        // cancelActivation can only stop the latest one.
        activationJob = viewModelScope.launch {
            onTextChanged(cardAccountState.value?.input.orEmpty())

            activationState.value?.let { state ->
                if (state.isValid) {
                    performActivation(state)
                }
            }
        }
    }

    override fun cancelActivation() {
        activationJob?.cancel()
    }

    override fun onTextChanged(text: String) {
        viewModelScope.launch {
            cardAccountState.emit(CardExpireDateValidatorState(text, true))
        }
    }

    override fun onSubmit() {
        viewModelScope.launch {
            val cardId = activationState.value?.cardId
            if (cardId.isNotNullOrEmpty()) {
                // An event is emitted only for a non-empty card id, so a missing id produces no
                // event at all.
                events.emit(cardId.orEmpty())
            }
        }
    }

    private suspend fun performActivation(state: SelriRenExpDateState) {
        // Loading is published before any repository call, so the UI shows progress during the
        // account lookup as well.
        loadingState.emit(AsyncState.Loading())

        val result = if (!state.isCreditCard) {
            debitRepository.activateCard(buildActivationRequest(state))
        } else {
            // When account loading fails or returns no accounts, orEmpty turns the missing id into
            // an empty string.
            val accountId = loadFirstAccountId().orEmpty()
            creditCardRepository
                .activateCard(
                    accountId,
                    state.last4Digits,
                    extractMonth(state.expireDate).toIntOrNull() ?: 0,
                    parseExpiryYear(state.expireDate),
                ).also(::handleActivationResult)
        }

        // The credit flag travels with the result so the screen can tell which kind of card was
        // activated.
        loadingState.value = result.toAsyncState().withData(SelriRenProcessState(state.isCreditCard))
    }

    private suspend fun loadFirstAccountId(): String? {
        val accounts = getCreditCardAccountUseCase
            .loadAccount()
            .successOrNull()

        return accounts?.firstOrNull()?.id
    }

    private fun handleActivationResult(result: DataResult<Unit>) {
        result.successOrNull()?.let {
            analytics.trackActivateSuccess()
        }
        result.exceptionOrNull()?.let {
            analytics.trackActivateFailed()
        }
    }

    private fun buildActivationRequest(state: SelriRenExpDateState) =
        ActivateDebitCardEntity(
            slug = state.cardSlug,
            last4Digits = state.last4Digits,
            expiryMonth = extractMonth(state.expireDate),
            expiryYear = extractYear(state.expireDate),
        )

    /**
     * The input is read as MMYY, so "0427" gives month "04" and year "27"; input shorter than four
     * characters makes substring throw.
     */
    private fun extractMonth(input: String) = input.substring(0..1)

    private fun extractYear(input: String) = input.substring(2..3)

    private fun parseExpiryYear(value: String): Int {
        // The "yy" pattern resolves two digits against base year 2000, so "27" becomes 2027.
        val formatter = DateTimeFormatter.ofPattern("yy")
        val parsed = formatter.parse(extractYear(value))
        return Year.from(parsed).value
    }

}
