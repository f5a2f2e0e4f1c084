/*
 * Turns the view model's MFA state, resend counter and discard requests into UI state for a PIN
 * entry screen. onStart subscribes to these three flows in uiScope; until it runs, effects stays
 * Empty and state keeps its default dialog config. Verification states become Loading, Data or
 * Error effects, each carrying a phone-number message and a resend status read from isBusy. Some
 * error types instead change the dialog config or send the view model back to waiting.
 */
package app.pin

import android.content.Context
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.mfa.MfaViewState
import app.style.FilledButtonStyle
import app.style.OutlinedButtonStyle
import app.style.ResendMessage
import app.style.TokenVerificationState
import app.ui.base.BasePresenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import mfa2.MFAViewModel
import mfa2.MfaPresenter
import mfa.ErrorInfo
import mfa.ErrorType
import com.belrano.app.R

class PinCodePresenter(
    uiScope: CoroutineScope,
    viewModel: MFAViewModel,
    private val context: Context
) : BasePresenter<MFAViewModel>(uiScope, viewModel), MfaPresenter {

    override val effects = MutableStateFlow<AsyncState<TokenVerificationState>>(AsyncState.Empty)

    override val state = MutableStateFlow<DialogConfig>(DialogConfig.DefaultDialogConfig())
    /**
     * Only the counter collector sets this: true when the last counter value was zero, false
     * before any value arrives.
     */
    private var isBusy = false

    override fun onTokenChanged(token: String) {
        // Every edit first puts the view model back into waiting, including the edit that
        // completes the token. For example, "123456" only waits, while "1234567" waits and is then
        // submitted.
        viewModel.waitForToken()
        // A complete 7-character token is submitted right away
        if (token.length == 7) submitToken(token)
    }

    override fun submitToken(token: String) {
        viewModel.submitToken(token)
    }

    override fun resetPin() {
        viewModel.waitForToken()
    }

    override fun resendCode() {
        viewModel.resendToken()
    }

    override fun onStart() {
        uiScope.launch {
            // On each tick, if the current effect carries data, that same effect is emitted again
            // with only resendMessage replaced. An Empty effect is left untouched.
            viewModel.counter.collect {
                isBusy = it == 0
                effects.value.data?.let {
                    effects.emit(effects.value.withData(it.copy(resendMessage = resolveStatus())))
                }
            }
        }

        viewModel.mfaState.onEach {
            // States other than these three emit nothing, so the last effect stays in place.
            when (it) {
                is MfaViewState.TokenError -> handleVerification(it)
                is MfaViewState.VerifyingToken ->
                    effects.emit(
                        AsyncState.Loading(
                            TokenVerificationState(
                                phoneNumberDetails = errorMessage(it.mfa),
                                resendMessage = resolveStatus()
                            )
                        )
                    )
                is MfaViewState.WaitForToken ->
                    effects.emit(
                        AsyncState.Data(
                            TokenVerificationState(
                                phoneNumberDetails = errorMessage(it.mfa),
                                resendMessage = resolveStatus()
                            )
                        )
                    )
                else -> {}
            }
        }.launchIn(uiScope)

        uiScope.launch {
            // False values are skipped. Each true value clears the request in the view model
            // before the dialog state changes.
            viewModel.discardRequested.filter { it }.collect {
                viewModel.clearDiscardRequest()
                mutableDialogState.value = FilledButtonStyle
            }
        }
    }

    private suspend fun handleVerification(error: MfaViewState.TokenError) {
        when (error.tokenErrorType) {
            // This changes the dialog config rather than emitting an effect, so the current effect
            // is kept.
            ErrorType.TooManyTries -> state.value = OutlinedButtonStyle
            ErrorType.WrongPinCode -> {
                effects.emit(
                    AsyncState.Error(
                        Throwable(context.getString(R.string.incorrect_pin)),
                        TokenVerificationState(
                            phoneNumberDetails = errorMessage(error.mfa),
                            resendMessage = resolveStatus()
                        )
                    )
                )
            }
            ErrorType.PinCodeValidation -> {
                effects.emit(
                    AsyncState.Error(
                        Throwable(
                            context.getString(R.string.length_valildation_error, 7)
                        ),
                        TokenVerificationState(
                            phoneNumberDetails = errorMessage(error.mfa),
                            resendMessage = resolveStatus()
                        )
                    )
                )
            }
            // Emits no effect and only returns the view model to waiting.
            ErrorType.Unknown -> resetPin()
            else -> {}
        }
    }

    /**
     * Without a phone number, a generic invalid message is used; otherwise the number is formatted
     * into the countdown message.
     */
    private fun errorMessage(info: ErrorInfo) =
        if (info.phoneNumber.isEmpty()) context.getString(R.string.invalid_mfa_message)
        else context.getString(R.string.countdown_error_message, info.phoneNumber)

    /**
     * Returns allowed when the counter last read zero and pending otherwise.
     */
    private fun resolveStatus(): ResendMessage {
        return if (isBusy) ResendMessage.ResendAllowed else ResendMessage.ResendPending
    }
}
