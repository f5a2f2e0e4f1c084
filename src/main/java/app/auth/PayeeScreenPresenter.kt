package app.auth

import app.feature.login.RequiredValidationMessage
import app.feature.login.ValidationMessage
import app.login.LoginField
import app.login.LoginMethodState
import app.ui.base.PresenterContract
import app.widgets.button.ButtonState
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Presenter contract whose button state is a SharedFlow. Validation messages and login method are
 * nullable StateFlows. Field submissions arrive as a LoginField with a nullable value.
 */
interface PayeeScreenPresenter : PresenterContract {
    val state: SharedFlow<ButtonState>
    val filters: StateFlow<RequiredValidationMessage?>
    val items: StateFlow<LoginMethodState?>
    val error: StateFlow<ValidationMessage?>
    fun onBack()
    fun onSubmit(type: LoginField, value: String?)
    fun onRetry()
    fun onRefresh()
    fun onCancel()
    fun onDismiss()
}
