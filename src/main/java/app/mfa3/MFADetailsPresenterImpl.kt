/*
 * Presenter for the MFA details page that turns the view model's MFA states into navigation or a
 * display string. onStart launches a collector on uiScope over mfaState: token-related states go
 * to the router, and MFADetails states are turned into a message pushed into messageFlow for the
 * page to read. onRetry forwards to the view model's startCountdown with 0. messageFlow stays null
 * until onStart has run and an MFADetails state has arrived.
 */
package app.mfa3

import android.content.Context

import app.mfa.MfaViewState

import app.ui.base.BasePresenter

import com.belrano.app.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import kotlinx.coroutines.flow.MutableStateFlow

import mfa2.MFADetailsPresenter
import mfa2.MFARouter
import mfa2.MFAViewModel

internal class MFADetailsPresenterImpl(
    uiScope: CoroutineScope,
    viewModel: MFAViewModel,
    private val context: Context,
    private val router: MFARouter
) : BasePresenter<MFAViewModel>(
    uiScope = uiScope,
    viewModel = viewModel
), MFADetailsPresenter {

    /**
     * Starts at null so the page draws nothing yet; as a StateFlow it does not notify collectors
     * again when the same string is emitted twice.
     */
    override val messageFlow = MutableStateFlow<String?>(null)

    private suspend fun emitMessage(mobileNumber: String) {
        // An empty number picks the generic text; otherwise only the last four characters are
        // formatted in, so 5551234567 gives 4567, and a shorter number is used whole.
        val message = if (mobileNumber.isEmpty()) {
            context.getString(R.string.we_just_sent_token)
        } else {
            context.getString(R.string.we_just_sent_token_full, mobileNumber.takeLast(4))
        }
        messageFlow.emit(message)
    }

    override fun onRetry() {
        viewModel.startCountdown(0)
    }

    override fun onStart() {
        uiScope.launch {
            // This collection runs until uiScope is cancelled, handling each state in the order it
            // arrives.
            viewModel.mfaState.collect { state ->
                when (state) {
                    is MfaViewState.VerifyingToken,
                    is MfaViewState.WaitForToken,
                    is MfaViewState.TokenError -> router.navigateToDetails()
                    is MfaViewState.MFADetails -> emitMessage(state.mfa.phoneNumber)
                    // None and CloseMFA cause neither navigation nor a message.
                    MfaViewState.None -> { }
                    MfaViewState.CloseMFA -> Unit
                }
            }
        }
    }
}
