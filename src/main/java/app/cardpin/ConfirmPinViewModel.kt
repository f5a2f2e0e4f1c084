/*
 * Drives a PIN confirmation screen. Typed text goes into inputFlow, and init combines it with the
 * route's card id and first PIN into pinFormState. When the screen resumes with a valid form,
 * submitPin runs and reports its progress and outcome through resultFlow. The two ChatPresenter
 * properties hand out these same two flows. Submission needs a signed-in user, verifies the PIN,
 * and sends the PIN request only if verification succeeds.
 */
package app.cardpin

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.account4.AccountService
import cardpin.DebitCardConfirmPinForm
import app.chat.ChatPresenter
import app.core.common.AsyncState
import app.core.common.emitError
import app.core.common.toAsyncState
import app.debitcard.DebitCardRepository
import app.result.exceptionOrNull
import app.result.isSuccess
import app.result.map
import app.ui.base.BaseViewModel
import app.util.isNotNullOrEmpty
import com.belrano.app.ui.navigation.Page
import debitcard.DebitCardPinEntity
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import validation2.InputValidatorState.ConfirmInputValidatorState
import validation2.InputValidatorState.LengthInputValidatorState

class ConfirmPinViewModel(
    savedStateHandle: SavedStateHandle,
    private val repository: DebitCardRepository,
    private val userRepository: AccountService,
) : BaseViewModel(), ChatPresenter {
    /**
     * Stays null until the first onTextChanged. While it is null, the form is built as invalid
     * with an empty confirmation.
     */
    private val inputFlow = MutableStateFlow<ConfirmInputValidatorState?>(null)

    private val resultFlow = MutableStateFlow<AsyncState<DebitCardPinEntity>>(AsyncState.Empty)

    override val unreadCount: MutableStateFlow<AsyncState<DebitCardPinEntity>>
        get() = resultFlow
    override val typingState: MutableStateFlow<ConfirmInputValidatorState?>
        get() = inputFlow

    /**
     * Stays null until the combine in init has emitted, so early reads of its pin fall back to an
     * empty string.
     */
    private val pinFormState = MutableStateFlow<DebitCardConfirmPinForm?>(null)

    init {
        // Builds the form from the typed confirmation and the route's card id and first PIN.
        inputFlow
            .combine(
                flow { emit(savedStateHandle.toRoute<Page.Card.ConfirmPin>()) }
            ) { validator, args ->
                val isValid = validator != null && validator.isValid &&
                        args.cardId.isNotNullOrEmpty() && args.pin.isNotNullOrEmpty()
                val confirmPin = validator?.input.orEmpty()
                DebitCardConfirmPinForm(args.cardId, args.pin, confirmPin, isValid)
            }
            .onEach { newState ->
                pinFormState.emit(newState)
            }
            .launchIn(viewModelScope)
    }

    /**
     * Re-emits the current input, then submits only if the form that pinFormState holds at this
     * moment is valid.
     */
    override fun onResume() {
        viewModelScope.launch {
            val currentInput = inputFlow.value?.input.orEmpty()
            onTextChanged(currentInput)
            val value = pinFormState.value
            if (value != null && value.isValid) {
                submitPin(value)
            }
        }
    }

    override fun onTextChanged(text: String) {
        viewModelScope.launch {
            // Caps the confirmation at 4 characters and pairs it with the form's first PIN as
            // otherInput.
            inputFlow.emit(
                ConfirmInputValidatorState(
                    LengthInputValidatorState(text, true, maxLength = 4),
                    otherInput = pinFormState.value?.pin.orEmpty()
                )
            )
        }
    }

    // Verifies the confirmation against the first PIN, then saves it.
    private suspend fun submitPin(value: DebitCardConfirmPinForm) {
        // Loading is set before any check, so observers see progress even when the user lookup
        // fails.
        resultFlow.emit(AsyncState.Loading())
        val loginUserId = userRepository.getCurrentUser()?.loginUserId
        // No entity can be built without a login user id, so the attempt ends here with an error.
        if (loginUserId == null) {
            resultFlow.emitError(java.lang.NullPointerException("User id is null"))
            return
        }
        val entity =
            DebitCardPinEntity(userId = loginUserId.toString(), cardId = value.cardId)

        // Passes the confirmation before the first PIN. A failed result returns early, so
        // sendPinRequest never runs.
        val verifyResult = repository.submitPinToGalileo(entity, value.confirmPin, value.pin)
        if (!verifyResult.isSuccess()) {
            resultFlow.emitError(verifyResult.exceptionOrNull())
            return
        }
        val result = repository.sendPinRequest(entity)
        // A successful state carries the entity built above in place of the request's own value.
        resultFlow.emit(result.map { entity }.toAsyncState())
    }
}
