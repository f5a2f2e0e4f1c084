/*
 * Holds the email input as validator state and runs the password-reset request. Callers observe
 * the request as a Loading state followed by the result, both on events.
 */
package app.forgotpassword

import analytics.events2.PasswordResetReporter
import app.account4.AccountService
import app.core.common.AsyncState
import app.core.common.emitLoading
import app.core.common.toAsyncState
import app.ui.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import validation2.InputValidatorState

class ForgotPasswordViewModel(
    private val userRepository: AccountService,
    private val forgotPasswordAnalytics: PasswordResetReporter
) : BaseViewModel(), ForgotPasswordViewModelContract {

    override val state = MutableStateFlow<InputValidatorState?>(null)

    override val events: MutableSharedFlow<AsyncState<*>> =
        MutableSharedFlow<AsyncState<*>>()

    override fun updateEmail(email: String?) {
        viewModelScope.launch {
            // Each edit replaces the whole state. The true flag is passed with every email,
            // including null.
            state.emit(InputValidatorState.EmailInputValidatorState(email, true))
        }
    }

    override fun submit() {
        viewModelScope.launch {
            updateEmail(state.value?.input)
            // Only an explicit false stops here. A null state passes through and is caught by the
            // null-input check below.
            if (state.value?.isValid == false) {
                return@launch
            }

            val email = state.value?.input ?: return@launch

            forgotPasswordAnalytics.reportPasswordReset()
            // Loading goes out before the request so the presenter can put the button into its
            // loading state first.
            events.emitLoading<Any?>()

            val result = userRepository.getAddresses(email)
                .toAsyncState()
                .withData(email)
            events.emit(result)
        }
    }
}
