/*
 * Runs a login screen that accepts either a typed email and password or a biometric cipher, and
 * reports each attempt as LoginState values on events and AuthError values on messages. Field text
 * arrives through onSubmit, which wraps it in validator states held in keyState (email) and
 * loading (password); a collector started in init combines the two into loginAvailable. A
 * credential attempt starts at onReset and a biometric one at setCipher; both emit Loading, call
 * the account service and pass the result to handleAuthResult. handleAuthResult then chains
 * getInbox and role-based loading, and ends in Success or None. errors holds which login method is
 * shown and whether the biometric dialog may open; checkBiometricAvailability sets it at start,
 * and onCancel, onDelete and onRetry change it. Most steps run in separately launched
 * viewModelScope coroutines, so their relative order is not fixed.
 */
package app.login

import android.content.Context
import analytics.events2.LoginTracker
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account4.AccountService
import app.auth.AuthError
import app.auth.PayeeCipherPresenter
import app.biometric.BiometricAuthenticator
import app.device.DeviceChecks
import app.logging.FlowCombine.newDropLatestFlow
import app.home.HomeEvent
import app.home.LoadingController
import app.repository.InfoRepository
import app.models.UserEntity
import app.models.UserRole
import app.result.DataResult
import app.result.exceptionOrNull
import app.result.toThrowable
import androidx.navigation.toRoute
import app.security.PreventRootedDevicesFromLoginAvailabilityUseCase
import slmc.SlmcRepository
import app.sms.DisplaySMSOptInPageUseCase
import app.timing.StateRepository
import analytics.session.AnalyticsSession
import app.ui.base.BaseViewModel
import com.belrano.app.ui.navigation.Page
import javax.crypto.Cipher
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import session2.SessionTimer
import validation2.InputValidatorState.EmailInputValidatorState
import validation2.InputValidatorState.LengthInputValidatorState

class LoginViewModel(
    private val applicationContext: Context,
    private val userRepository: AccountService,
    private val slmcRepository: SlmcRepository,
    private val loginAnalytics: LoginTracker,
    private val homeInteractor: LoadingController,
    private val infoRepository: InfoRepository,
    private val logoutInteractor: StateRepository,
    private val preventRootedDevicesFromLoginAvailabilityUseCase: PreventRootedDevicesFromLoginAvailabilityUseCase,
    private val displaySMSOptInPageUseCase: DisplaySMSOptInPageUseCase,
    private val pendoSession: AnalyticsSession,
    savedStateHandle: SavedStateHandle,
    sessionTimer: SessionTimer,
) : BaseViewModel(loginAnalytics), PayeeCipherPresenter {
    /**
     * Email validator state; stays null until the first onSubmit for LoginField.EMAIL.
     */
    private val _keyState = MutableStateFlow<EmailInputValidatorState?>(null)
    override val keyState: MutableStateFlow<EmailInputValidatorState?> get() = _keyState

    /**
     * Password validator state, despite the name; stays null until a LoginField.PASSWORD submit.
     */
    private val _loading = MutableStateFlow<LengthInputValidatorState?>(null)
    override val loading: MutableStateFlow<LengthInputValidatorState?> get() = _loading

    /**
     * None means idle or a failed attempt, and Loading means a request is in flight.
     */
    private val _events = MutableStateFlow<LoginState>(LoginState.None)
    override val events: MutableStateFlow<LoginState> get() = _events

    private val _messages = newDropLatestFlow<AuthError>()
    override val messages: MutableSharedFlow<AuthError> get() = _messages

    /**
     * Starts on credentials with default flags until checkBiometricAvailability replaces it.
     */
    private val _errors = MutableStateFlow(LoginMethodState(LoginViewType.CREDENTIALS))
    override val errors: MutableStateFlow<LoginMethodState> get() = _errors

    /**
     * True only when both validator states exist and report isValid; the collector in init keeps
     * it current.
     */
    val loginAvailable = MutableStateFlow(false)
    /**
     * Holds the negation of the route's fromLogout, so true here means the biometric dialog may
     * open by itself; onRetry sets it to false.
     */
    private var fromLogout: Boolean = true

    /**
     * fromLogout must be set before start(), because checkBiometricAvailability reads it when
     * building the first LoginMethodState.
     */
    init {
        sessionTimer.start()
        val route = savedStateHandle.toRoute(Page.Login::class, emptyMap())
        // The biometrics dialog is shown automatically unless the user just logged out
        fromLogout = !route.fromLogout
        viewModelScope.launch {
            logoutInteractor.load()
        }
        viewModelScope.launch {
            // combine emits only once both flows have a value, and both start as null, so the
            // first result is false; distinctUntilChanged keeps repeated equal results from
            // re-emitting.
            keyState.combine(loading) { email, password ->
                email != null && email.isValid && password != null && password.isValid
            }.distinctUntilChanged().collect { loginAvailable.emit(it) }
        }
        start()
    }

    override fun onStart() {
        loginAnalytics.trackApplyClick()
    }

    /**
     * The cipher is handed to decrypt, and the result follows the same path as a credential login
     * but is tracked as BIOMETRICS.
     */
    override fun setCipher(cipher: Cipher) {
        viewModelScope.launch {
            loginAnalytics.trackTouchIdClick()
            _events.emit(LoginState.Loading)
            val result = userRepository.decrypt(cipher)
            handleAuthResult(result, LoginViewType.BIOMETRICS)
        }
    }

    /**
     * getLocations(true) runs in its own coroutine, so the switch to credentials with biometrics
     * off happens without waiting for it.
     */
    override fun onDelete() {
        launchInViewModelScope { userRepository.getLocations(true) }
        _errors.update {
            it.copy(
                viewType = LoginViewType.CREDENTIALS,
                isBiometricsEnable = false,
                autoDisplayBiometricsDialog = false,
                securitySettingChanged = true,
            )
        }
    }

    override fun onReset() {
        val isAvailable = isLoginEnabled()
        if (isAvailable) {
            attemptLogin()
        }
    }

    /**
     * The view toggles only when the device can authenticate and getCategories is true. For
     * example, if the view is BIOMETRICS and both checks are true, it becomes CREDENTIALS.
     * getCategories is called again for isBiometricsEnable, and the state is built fresh, so
     * fields not passed take constructor defaults rather than keeping earlier values.
     */
    override fun onCancel() {
        viewModelScope.launch {
            val isCanAuthenticate = BiometricAuthenticator.canAuthenticate(applicationContext)
            val type = if (!isCanAuthenticate) {
                LoginViewType.CREDENTIALS
            } else {
                val canUse = userRepository.getCategories()
                if (!canUse) {
                    LoginViewType.CREDENTIALS
                } else {
                    when (_errors.value.viewType) {
                        LoginViewType.BIOMETRICS -> LoginViewType.CREDENTIALS
                        LoginViewType.CREDENTIALS -> LoginViewType.BIOMETRICS
                    }
                }
            }
            val flag = userRepository.getCategories()
            _errors.emit(LoginMethodState(type, autoDisplayBiometricsDialog = fromLogout, isBiometricsEnable = flag))
        }
    }

    /**
     * On a rooted device nothing is sent: the detection is tracked, RootedDeviceError is emitted
     * and events returns to None.
     */
    private fun checkSessionAndNavigate() = launchInViewModelScope {
        val isRooted = DeviceChecks.isRooted()
        if (!isRooted) {
            submitCredentials()
        } else {
            loginAnalytics.trackRootDetected()
            _messages.emit(AuthError.RootedDeviceError)
            _events.emit(LoginState.None)
        }
    }

    private suspend fun submitCredentials() {
        loginAnalytics.trackLoginSubmit()
        // Missing fields become empty strings, so updateAddress receives two non-null strings.
        val email = keyState.value?.input ?: ""
        val password = loading.value?.input ?: ""
        val result = userRepository.updateAddress(email, password)
        handleAuthResult(result, LoginViewType.CREDENTIALS)
    }

    /**
     * Success needs both the login result and getInbox to succeed. A Failure from either goes to
     * emitLoginFailure, and an inbox result that is neither Success nor Failure emits nothing.
     */
    private suspend fun handleAuthResult(result: DataResult<UserEntity>, loginMethod: LoginViewType) {
        loginAnalytics.trackLoginResult(loginMethod, result)
        when (result) {
            is DataResult.Failure -> emitLoginFailure(result.exceptionOrNull)
            is DataResult.Success -> {
                val inboxResult = userRepository.getInbox()
                when (inboxResult) {
                    is DataResult.Failure -> emitLoginFailure(inboxResult.exceptionOrNull)
                    is DataResult.Success -> {
                        userRepository.getLocations(false)
                        pendoSession.identify(result.value)
                        routeLoginMethod(result.value)
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Slmc users load companies, and every other role goes through product and home loading.
     * Routing is launched as a new coroutine, so handleAuthResult returns before it finishes.
     */
    private fun routeLoginMethod(data: UserEntity) {
        viewModelScope.launch {
            when (data.role) {
                UserRole.Slmc -> loginWithSlmc(data)
                else -> loginWithMethod(data)
            }
        }
    }

    /**
     * The Success emitted here carries only the user, with no SMS opt-in flag.
     */
    private fun loginWithSlmc(data: UserEntity) {
        viewModelScope.launch {
            val productResult = slmcRepository.fetchCompanies(true)
            when (productResult) {
                is DataResult.Failure -> emitLoginFailure(productResult.exceptionOrNull)
                is DataResult.Success -> {
                    _events.emit(LoginState.Success(data))
                }
                else -> Unit
            }
        }
    }

    /**
     * The cache is cleared before the product fetch starts. Home results map this way: IdleEvent
     * sets Loading, FailureEvent sets None without a message, DataEvent sets Success with the
     * opt-in flag, and ErrorEvent goes to emitLoginFailure.
     */
    private fun loginWithMethod(data: UserEntity) {
        infoRepository.clearCache()
        viewModelScope.launch {
            val productResult = userRepository.getCompanyProducts(true)
            when (productResult) {
                is DataResult.Failure -> {
                    loginAnalytics.trackCompanyProductsFailed()
                    emitLoginFailure(productResult.exceptionOrNull)
                }
                is DataResult.Success -> {
                    val dataResult = homeInteractor.awaitLoading(false)
                    when (dataResult) {
                        HomeEvent.IdleEvent -> _events.emit(LoginState.Loading)
                        HomeEvent.FailureEvent -> _events.emit(LoginState.None)
                        is HomeEvent.DataEvent -> {
                            val displaySMSOptInPage = displaySMSOptInPageUseCase.execute()
                            _events.emit(LoginState.Success(data, displaySMSOptInPage))
                        }

                        is HomeEvent.ErrorEvent -> emitLoginFailure(dataResult.error.toThrowable())
                    }
                }
                else -> Unit
            }
        }
    }

    /**
     * Resets events to None before emitting the message, so the screen leaves its loading state.
     */
    private suspend fun emitLoginFailure(exception: Throwable?) {
        _events.emit(LoginState.None)
        _messages.emit(AuthError.ServerError(exception))
    }

    /**
     * Resubmits the current inputs to revalidate them, then returns whatever loginAvailable holds
     * at that moment; the onSubmit updates and the combine collector run in launched coroutines.
     */
    private fun isLoginEnabled(): Boolean {
        onSubmit(LoginField.EMAIL, keyState.value?.input)
        onSubmit(LoginField.PASSWORD, loading.value?.input)
        return loginAvailable.value
    }

    override fun onSubmit(type: LoginField, text: String?) {
        viewModelScope.launch {
            when (type) {
                LoginField.EMAIL -> {
                    val state = EmailInputValidatorState(input = when (text) {
                        null -> text
                        else -> text.trim()
                    })
                    _keyState.emit(state)
                }

                LoginField.PASSWORD -> {
                    // Password text is not trimmed and is marked required with a minimum length of
                    // one character.
                    val state = LengthInputValidatorState(input = text, required = true, minLength = 1)
                    _loading.emit(state)
                }
            }
        }
    }

    /**
     * A non-empty getCart value is prefilled as the email through onSubmit, so it is trimmed and
     * validated. checkBiometricAvailability runs alongside it.
     */
    private fun start() {
        viewModelScope.launch {
            val cart = userRepository.getCart()
            if (cart.isNotEmpty()) {
                onSubmit(LoginField.EMAIL, cart)
            }
        }
        checkBiometricAvailability()
    }

    /**
     * When getFeatured is true, the screen is forced to credentials with biometrics off and
     * securitySettingChanged set, as in onDelete. Otherwise biometrics is chosen only when the
     * device can authenticate and getCategories is true. For example, if the device can
     * authenticate but getCategories is false, the result is CREDENTIALS with isBiometricsEnable
     * false.
     */
    private fun checkBiometricAvailability() = viewModelScope.launch {
        if (userRepository.getFeatured()) {
            _errors.value = LoginMethodState(
                LoginViewType.CREDENTIALS,
                isBiometricsEnable = false,
                autoDisplayBiometricsDialog = false,
                securitySettingChanged = true,
            )
            return@launch
        }
        val isCanAuthenticate = BiometricAuthenticator.canAuthenticate(applicationContext)
        val isAvailable = if (!isCanAuthenticate) {
            false
        } else {
            userRepository.getCategories()
        }
        val updateType = when {
            isAvailable -> LoginViewType.BIOMETRICS
            else -> LoginViewType.CREDENTIALS
        }
        val flag = isAvailable
        _errors.value = LoginMethodState(
            updateType,
            isBiometricsEnable = flag,
            autoDisplayBiometricsDialog = fromLogout,
            securitySettingChanged = false,
        )
    }

    /**
     * Turns off auto-display for the rest of this ViewModel's life, since onCancel and
     * checkBiometricAvailability read the same field later.
     */
    override fun onRetry() {
        fromLogout = false
        viewModelScope.launch {
            _errors.emit(_errors.value.copy(autoDisplayBiometricsDialog = fromLogout))
        }
    }

    override fun onDismiss() {
        loginAnalytics.trackRetriesExceeded()
    }

    /**
     * Loading is emitted first in both branches. When the use case returns true the root check
     * runs before submitting, and when it returns false credentials are submitted directly.
     */
    private fun attemptLogin() = launchInViewModelScope {
        _events.emit(LoginState.Loading)
        val isLoginAvailable = preventRootedDevicesFromLoginAvailabilityUseCase.execute()
        if (isLoginAvailable) {
            checkSessionAndNavigate()
        } else {
            submitCredentials()
        }
    }
}
