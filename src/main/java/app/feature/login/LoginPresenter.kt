/*
 * Connects a login view model to its screen. onStart collects the view model's flows in uiScope
 * and republishes them as login-method state, two validation messages and a button state. It also
 * routes a successful login and turns server errors into dialog configurations. User actions go to
 * the view model or the router, and biometric prompts hand their result back to the view model.
 * onStart must run before the exposed flows carry values, and each call starts another set of
 * collectors.
 */
package app.feature.login

import android.content.Context
import androidx.fragment.app.FragmentActivity
import app.alert.model.AlertType
import app.alert.model.ErrorAlertInfo
import app.auth.AuthError
import app.auth.PayeeActionHandler
import app.auth.PayeeCipherPresenter
import app.auth.PayeeScreenPresenter
import app.biometric.AuthResult
import app.biometric.BiometricAuthenticator.AuthenticatorBuilder
import app.core.common.ofString
import app.dialog.DialogConfig
import app.dialog.showDialog
import app.dialog.toToastType
import app.dialog.states.GenericDialogState
import app.dialog.states.NetworkDialogState
import app.dialog.states.PaymentMethodDialogState
import app.dialog.states.ServerErrorDialogState
import app.error.ApiError
import app.error.ApiErrors
import app.login.LoginField
import app.login.LoginMethodState
import app.login.LoginState
import app.login.LoginViewType
import app.models.UserEntity
import app.models.UserRole
import app.ui.base.BasePresenter
import app.widgets.button.ButtonState
import app.widgets.button.emitIdleState
import app.widgets.button.emitLoadingState
import com.belrano.app.R
import com.belrano.app.widgets.dialog.ToastType
import com.belrano.data.network.errors.LoginError
import com.belrano.data.network.errors.MFAVerificationError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class LoginPresenter(
    uiScope: CoroutineScope,
    viewModel: PayeeCipherPresenter,
    private val context:Context,
    private val router:PayeeActionHandler,
    private val biometricsBuilder:AuthenticatorBuilder = AuthenticatorBuilder(),
):BasePresenter<PayeeCipherPresenter>(uiScope, viewModel),PayeeScreenPresenter{
    override val items = MutableStateFlow<LoginMethodState?>(null)
    override val error = MutableStateFlow<ValidationMessage?>(null)
    override val filters = MutableStateFlow<RequiredValidationMessage?>(null)
    /**
     * Replay of one lets a collector that subscribes late still get the latest button state.
     */
    override val state = MutableSharedFlow<ButtonState>(replay = 1)
    /**
     * Set only when a LoginError arrives, to the alert that is being shown.
     */
    private var currentAlert: ErrorAlertInfo? = null

    override fun onBack() {
        router.onBack()
    }

    override fun onSubmit(type:LoginField, value:String?){
        viewModel.onSubmit(type, value)
    }

    override fun onRefresh() {
        viewModel.onStart()
        router.onInput("https://app.example/signup/checking")
    }

    override fun onCancel() {
        viewModel.onCancel()
    }

    override fun onStart() {
        viewModel.events
            .onEach{
                // Any state other than Loading or Success sets the button back to idle, so it does
                // not stay in loading.
                when (it){
                    is LoginState.Loading -> state.emitLoadingState()
                    is LoginState.Success -> {
                        // The route is chosen before the button goes idle.
                        routeByState(it.user, it.displaySMSOptInPage)
                        state.emitIdleState()
                    }
                    else -> { state.emitIdleState() }
                }
            }.launchIn(uiScope)

        viewModel.messages
            .onEach{
                when (it){
                    is AuthError.ServerError -> launchErrorHandler(it.throwable)
                    is AuthError.RootedDeviceError -> mutableDialogState.showDialog(PaymentMethodDialogState)
                }
            }.launchIn(uiScope)

        viewModel.errors
            .onEach{
                // The state is published first; the biometric prompt opens only if the view model
                // asks for it.
                items.emit(it)
                if (!it.autoDisplayBiometricsDialog)return@onEach
                when (it.viewType){
                    LoginViewType.BIOMETRICS -> {
                        // For BIOMETRICS, the prompt opens through onDismiss, and then the view
                        // model's own onRetry runs. The presenter's onRetry is not involved.
                        onDismiss()
                        viewModel.onRetry()
                    }
                    else -> Unit
                }
            }.launchIn(uiScope)

        viewModel.keyState
            .onEach{
                // A null state gives an empty input and a null error, which clears the message.
                error.emit(ValidationMessage(it?.input.orEmpty(), it?.error))
            }.launchIn(uiScope)

        viewModel.loading
            .onEach{
                // Uses the same null handling as the key state above, but publishes to filters.
                filters.emit(RequiredValidationMessage(it?.input.orEmpty(), it?.error))
            }.launchIn(uiScope)
    }

    override fun onRetry() {
        viewModel.onReset()
    }

    /**
     * Opens the biometric prompt. The context must be a FragmentActivity, or the cast throws.
     */
    override fun onDismiss() {
        biometricsBuilder
            .setContext(context as FragmentActivity)
            .setTitleId(R.string.text_biometric_authentication_title)
            .setSubtitleId(R.string.text_biometric_authentication_hint)
            .setNegativeButtonTextId(R.string.text_use_full_password)
            .authenticate {
                // Outcomes not listed here, such as other errors or a cancel, are ignored.
                when (it) {
                    is AuthResult.Success -> viewModel.setCipher(it.cipher)
                    is AuthResult.Error.Lockout -> viewModel.onDismiss()
                    is AuthResult.Error.SecuritySettingChanged -> viewModel.onDelete()
                    else -> Unit
                }
            }
    }

    /**
     * A null alert and an alert with no type both fall back to GenericDialogState.
     */
    private fun toUiModel(alert: ErrorAlertInfo?): DialogConfig =
        when(alert){
            null -> GenericDialogState()
            else -> when(alert.type){
                null -> GenericDialogState()
                AlertType.Common -> DialogConfig.ExtendedDialogConfig(
                    iconRes = R.drawable.graphic_masterplan,
                    text = alert.title?.ofString(),
                    title = alert.description?.ofString()?.let{ DialogConfig.DialogText.ResourceText(it) },
                    primaryText = alert.positiveActionButton?.text?.ofString(),
                    secondaryText = alert.negativeActionButton?.text?.ofString()
                )
                // If subType is missing or does not map to a toast type, the toast type defaults
                // to Error.
                AlertType.Toast -> DialogConfig.ToastDialogConfig(
                    text = alert.title?.ofString(),
                    toastType = alert.subType?.toToastType() ?: ToastType.Error
                )
            }
        }

    /**
     * Conditions are checked in order, so an Slmc user is closed out even when displaySMSOptInPage
     * is true. A non-Slmc user with the flag gets onClear, and everyone else gets onConfirm.
     */
    private fun routeByState(user: UserEntity, displaySMSOptInPage: Boolean) {
        when {
            user.role == UserRole.Slmc -> router.onClose()
            displaySMSOptInPage -> router.onClear()
            else -> router.onConfirm()
        }
    }

    // MFA verification errors leave the dialog state as it is; errors that cannot be mapped clear it
    private fun launchErrorHandler(throwable: Throwable?) {
        uiScope.launch {
            val error = ApiErrors.asApiError(throwable)
            // This check runs before the when, so an MFAVerificationError never reaches any branch
            // below, even one whose type it would also match.
            if (error is MFAVerificationError) return@launch
            when (error) {
                is ApiError.HttpError -> mutableDialogState.value = ServerErrorDialogState()
                is LoginError -> {
                    // The alert is kept before its mapped dialog is shown.
                    currentAlert = error.infoError
                    mutableDialogState.showDialog(toUiModel(error.infoError))
                }
                is ApiError.NetworkError -> mutableDialogState.showDialog(NetworkDialogState)
                // Only a throwable that cannot be mapped gives null. Both this branch and the
                // fallback below end in DefaultDialogConfig.
                null -> clearState()
                else -> mutableDialogState.value = DialogConfig.DefaultDialogConfig()
            }
        }
    }

    /**
     * Resets the dialog state to the default configuration.
     */
    private fun clearState() {
        mutableDialogState.value = DialogConfig.DefaultDialogConfig()
    }
}
