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
import app.dialog.states.PaymentMethodDialogState
import app.dialog.states.ServerErrorDialogState
import app.error.ApiError
import app.error.ApiErrors
import app.feedback.FeedbackHidden
import app.feedback.FeedbackRetry
import app.login.LoginField
import app.login.LoginMethodState
import app.login.LoginState
import app.login.ViewType
import app.models.UserEntity
import app.models.UserRole
import app.ui.base.BasePresenter
import app.widgets.button.emitPress
import app.widgets.button.emitRelease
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
     * Replay of one lets a collector that subscribes late still get the latest press or release
     * state.
     */
    override val state = MutableSharedFlow<Int>(replay = 1)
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

    /**
     * Each call starts new collectors in uiScope, which run until that scope is cancelled.
     */
    override fun onStart() {
        viewModel.events
            .onEach{
                when (it){
                    is LoginState.LoadingState -> emitRelease(state)
                    is LoginState.SuccessState -> {
                        // Routing happens before the press state is emitted.
                        routeByState(it.user, it.displaySMSOptInPage)
                        emitPress(state)
                    }
                    else -> { emitPress(state) }
                }
            }.launchIn(uiScope)

        viewModel.messages
            .onEach{
                when (it){
                    is AuthError.ServerError -> launchErrorHandler(it.throwable)
                    is AuthError.RootedDeviceError -> showDialog(mutableDialogState, PaymentMethodDialogState)
                }
            }.launchIn(uiScope)

        viewModel.errors
            .onEach{
                // The login method state is always published, even when the biometric prompt is
                // not opened automatically.
                items.emit(it)
                if (!it.autoDisplayBiometricsDialog)return@onEach
                when (it.viewType){
                    ViewType.BIOMETRICS -> {
                        // The prompt is launched before the view model is told to retry.
                        onDismiss()
                        viewModel.onRetry()
                    }
                    else -> Unit
                }
            }.launchIn(uiScope)

        viewModel.keyState
            .onEach{
                // A null value still emits a ValidationMessage, with both fields null, rather than
                // clearing the flow.
                error.emit(ValidationMessage(it?.input, it?.error))
            }.launchIn(uiScope)

        viewModel.loading
            .onEach{
                filters.emit(RequiredValidationMessage(it?.input, it?.error))
            }.launchIn(uiScope)
    }

    override fun onRetry() {
        viewModel.onReset()
    }

    override fun onDismiss() {
        biometricsBuilder
            .setContext(context as FragmentActivity)
            .setTitleId(R.string.text_biometric_authentication_title)
            .setSubtitleId(R.string.text_biometric_authentication_hint)
            .setNegativeButtonTextId(R.string.text_use_full_password)
            .authenticate {
                // Results other than these three are ignored.
                when (it) {
                    is AuthResult.Cipher -> viewModel.setCipher(it.cipher)
                    is AuthResult.Failed.Cancelled -> viewModel.onDismiss()
                    is AuthResult.Failed.Deleted -> viewModel.onDelete()
                    else -> Unit
                }
            }
    }

    private fun toUiModel(alert: ErrorAlertInfo?): DialogConfig =
        when(alert){
            null -> GenericDialogState()
            else -> when(alert.type){
                // An alert without a type gets the same generic dialog as a missing alert.
                null -> GenericDialogState()
                AlertType.Common -> DialogConfig.ExtendedDialogConfig(
                    icon = R.drawable.graphic_masterplan,
                    title = alert.title?.ofString(),
                    description = alert.description?.ofString()?.let{ DialogConfig.DialogText.ResourceText(it) },
                    positiveButtonText = alert.positiveActionButton?.text?.ofString(),
                    negativeButtonText = alert.negativeActionButton?.text?.ofString()
                )
                AlertType.Toast -> DialogConfig.ToastDialogConfig(
                    title = alert.title?.ofString(),
                    toastType = alert.subType?.toToastType() ?: ToastType.Error
                )
            }
        }

    private fun routeByState(user: UserEntity, displaySMSOptInPage: Boolean) {
        when {
            // The role check comes first, so this role is never routed by the SMS opt-in flag.
            user.role == UserRole.Slmc -> router.onClose()
            displaySMSOptInPage -> router.onClear()
            else -> router.onConfirm()
        }
    }

    // MFA verification errors leave the dialog state as it is; errors that cannot be mapped clear it
    private fun launchErrorHandler(throwable: Throwable) {
        uiScope.launch {
            val error = ApiErrors.asApiError(throwable)
            // This check runs before the when, so no branch below can change the dialog state for
            // this error.
            if (error is MFAVerificationError) return@launch
            when (error) {
                is ApiError.HttpError -> mutableDialogState.value = ServerErrorDialogState()
                is LoginError -> {
                    // The alert is stored before the dialog is shown, so it is available while the
                    // dialog is visible.
                    currentAlert = error.infoError
                    showDialog(mutableDialogState, toUiModel(error.infoError))
                }
                is ApiError.NetworkError -> showDialog(mutableDialogState, FeedbackRetry())
                null -> clearState()
                else -> mutableDialogState.value = FeedbackHidden()
            }
        }
    }

    private fun clearState() {
        mutableDialogState.value = FeedbackHidden()
    }
}
