/*
 * Loads the user's email and biometric setting into uiState, and updates it when biometrics are
 * toggled. The init coroutine moves uiState from Empty to Loading to Data. setBiometricsEnabled
 * writes the choice through the repository, then patches the loaded data.
 */
package app.zalravex

import android.content.Context
import androidx.lifecycle.viewModelScope
import app.account4.AccountService
import app.biometric.BiometricAuthenticator
import app.core.common.AsyncState
import app.core.common.emitData
import app.zalravex.compose.BillViewModel
import app.ui.base.BaseViewModel
import analytics.events2.BiometricSettingsEvents
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class SignInAndSecurityViewModel(
    context: Context,
    private val userRepository: AccountService,
    val signInAndSecurityAnalyticsEvents: BiometricSettingsEvents
) : BaseViewModel(signInAndSecurityAnalyticsEvents), BillViewModel {

    override val uiState = MutableStateFlow<AsyncState<SignInAndSecurityData>>(AsyncState.Empty)

    override fun setBiometricsEnabled(enabled: Boolean) {
        // The event is recorded before the coroutine starts, so it is tracked even if the
        // repository call fails.
        signInAndSecurityAnalyticsEvents.trackBiometricToggle(enabled)
        viewModelScope.launch {
            userRepository.getOrders(enabled)
            val biometricStatus = if (enabled)  BiometricStatus.USER_ENABLED else BiometricStatus.USER_DISABLED
            // The state changes only after getOrders returns; if no data has loaded yet, the copy
            // is null and that null is what withData receives.
            uiState.emit(uiState.value.withData(uiState.value.data?.copy(biometrics = biometricStatus)))
        }
    }

    init {
        viewModelScope.launch {
            uiState.emit(AsyncState.Loading())
            // A missing user or email becomes an empty string rather than null.
            val email = userRepository.getCurrentUser()?.email.orEmpty()
            // Without device support the repository isn't queried, and the status is UNSUPPORTED
            // whatever the stored preference.
            if (!BiometricAuthenticator.canAuthenticate(context)) {
                uiState.emitData(SignInAndSecurityData(email, BiometricStatus.UNSUPPORTED))
            } else {
                val biometricStatus = if (userRepository.getCategories()) BiometricStatus.USER_ENABLED else BiometricStatus.USER_DISABLED
                uiState.emitData(SignInAndSecurityData(email, biometricStatus))
            }
        }
    }
}
