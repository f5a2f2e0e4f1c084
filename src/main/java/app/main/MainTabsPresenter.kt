/*
 * Turns the view model's streams into dialog configs, tab items and tab events, which the view
 * reads through three exposed flows. Each stream is collected in uiScope from init, and most of
 * them push a new config into actionFlow through setState. The view answers a dialog with the
 * dismissed, primary or secondary callbacks, which branch on the config type and call back into
 * the view model or router. Notification permission is only requested from Android 13 on, and a
 * tab handed back through SavedStateHandle is relayed on tabEvents.
 */
package app.main

import android.Manifest
import android.content.Context
import android.os.Build
import androidx.lifecycle.SavedStateHandle
import app.core.common.AsyncState
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DefaultDialogConfig
import app.dialog.resetDialogState as clearState
import app.dialog.showDialog as setState
import app.dialog.states.BillPayTermsDialogState
import app.dialog.states.ContactSupportDialogState
import app.dialog.states.DueDateDialogState
import app.dialog.states.MultiActionDialogState
import app.dialog.states.ResourceRetryDialogState
import app.dialog.states.RetryDialogState
import app.dialog.states.SessionErrorDialogState
import app.dialogs2.PermissionHandler
import app.dialogs2.PermissionResult
import app.feedback.LoadBillsEvent
import app.feedback.SmsAgreeToast
import app.feedback.SmsErrorToast
import app.feedback.SmsNoThanksToast
import app.international.fields.InternationalTosStatus
import app.permission2.PermissionCheckResult
import app.permission2.PermissionChecker
import app.ui.base.BasePresenter
import com.belrano.app.R
import com.belrano.app.ui.navigation.MainTabs
import com.belrano.app.ui.navigation.Page
import app.logging.FlowCombine.newDropLatestFlow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import login.BiometricPromptChoice
import login.VerificationMode
import platform.AndroidVersion
import ui.tabs.TabResources as ResourceProvider
import ui.tabs.TabsContract
import ui.tabs.TabsRouter
import ui.tabs.TabsView

class MainTabsPresenter(
    private val savedStateHandle: SavedStateHandle,
    uiScope: CoroutineScope,
    viewModel: TabsView,
    private val context: Context,
    private val router: TabsRouter,
    private val permissionHandler: PermissionHandler,
    private val locationPermissionRequester: PermissionChecker,
    resourceProvider: ResourceProvider
) : BasePresenter<TabsView>(uiScope, viewModel), TabsContract {

    /**
     * Starts with DefaultDialogConfig, and dialogState returns this same instance, so the view
     * sees every config set here.
     */
    private val actionFlow = MutableStateFlow<DialogConfig>(DefaultDialogConfig())
    private val uiState = MutableStateFlow<List<MainTabUIItem>>(emptyList())
    /**
     * Filled only in onStop; the view reads it through tabEventFlow.
     */
    private val tabEvents = newDropLatestFlow<MainTabs>()
    /**
     * Kept so that onStop can cancel the previous SavedStateHandle collection before starting
     * another one, which leaves at most one collector.
     */
    private var resultPageJob: Job? = null

    override val dialogState: MutableStateFlow<DialogConfig>
        get() = actionFlow

    override val tabItemsState: MutableStateFlow<List<MainTabUIItem>>
        get() = uiState

    override val tabEventFlow: MutableSharedFlow<MainTabs>
        get() = tabEvents

    init {
        // Each new list from observeTabs replaces the whole item list and is not merged with the
        // old one.
        viewModel.observeTabs().onEach { list ->
            uiState.value = TabItemFactory.createTabItems(list, resourceProvider)
        }.launchIn(uiScope)
        // Example mapping: Data(Required) gives BillPayTermsDialogState, Data(Accepted) or Empty
        // gives a default config, and Error gives RetryDialogState.
        viewModel.observeAsyncState().onEach { state ->
            val dialogConfig = when (state) {
                is AsyncState.Loading -> SessionErrorDialogState
                is AsyncState.Data -> {
                    // This inner when is used as a value, so it must cover every status.
                    when (state.data) {
                        InternationalTosStatus.Accepted,
                        InternationalTosStatus.NotNeeded -> DefaultDialogConfig()
                        InternationalTosStatus.Required -> BillPayTermsDialogState()
                    }
                }
                is AsyncState.Empty -> DefaultDialogConfig()
                is AsyncState.Error -> RetryDialogState
            }
            actionFlow.setState(dialogConfig)
        }.launchIn(uiScope)

        viewModel.observeDueDate().onEach { dueDate ->
            actionFlow.setState(DueDateDialogState(dueDate))
        }.launchIn(uiScope)
        // The permission flow suspends inside onEach, so the next mode is not handled until the
        // request for the current one returns.
        viewModel.observeVerificationMode().onEach { mode ->
            requestNotificationPermission(mode)
        }.launchIn(uiScope)

        // Only RECOMMEND_FOR_LOGIN_BIOMETRICS shows a dialog; any other choice leaves the current
        // dialog unchanged.
        viewModel.observeBiometricChoice().onEach { choice ->
            if (choice == BiometricPromptChoice.RECOMMEND_FOR_LOGIN_BIOMETRICS) actionFlow.setState(
                MultiActionDialogState()
            )
        }.launchIn(uiScope)
        // The emitted value is ignored; each emission starts a fresh permission check.
        viewModel.observeNotificationCheck().onEach {
            checkNotificationPermission()
        }.launchIn(uiScope)
        // Toasts go through the base dialog flow; the view model is told once one was shown
        viewModel.observeSmsOptInToast().onEach { smsToast ->
            when (smsToast) {
                // None maps to null, so the let block is skipped: nothing is emitted and
                // clearSmsToast is not called.
                Page.Main.SMSOptInToast.None -> null
                Page.Main.SMSOptInToast.SuccessAgree -> SmsAgreeToast
                Page.Main.SMSOptInToast.SuccessNoThanks -> SmsNoThanksToast
                Page.Main.SMSOptInToast.SMSError -> SmsErrorToast
            }?.let {
                mutableDialogState.emit(it)
                // Runs only after emit returns, so the toast is cleared only once it has been
                // handed on.
                viewModel.clearSmsToast()
            }
        }.launchIn(uiScope)
    }

    override fun onStop() {
        // Forwards a tab handed back by another page, then clears it so it is delivered once
        resultPageJob?.cancel()
        // The flow starts at null when nothing is saved, and filterNotNull skips that value.
        resultPageJob = savedStateHandle
            .getStateFlow<MainTabs?>(RESULT_PAGE_KEY, null)
            .filterNotNull()
            .onEach { tab ->
                tabEvents.emit(tab)
                // Emitting before removing means that if the job is cancelled while emit is
                // suspended, the tab stays saved for the next collection.
                savedStateHandle.remove<MainTabs>(RESULT_PAGE_KEY)
            }.launchIn(uiScope)
    }

    override fun onDialogDismissed(config: DialogConfig) {
        // The config is ignored; every dismissal resets the dialog state the same way.
        actionFlow.clearState()
    }

    override fun onDialogPrimaryAction(config: DialogConfig) {
        when (config) {
            is MultiActionDialogState -> {
                // The dialog is dismissed and loading turned on before LoadBillsEvent is set in a
                // separate coroutine in uiScope.
                viewModel.dismissDialog()
                viewModel.setLoading(true)
                uiScope.launch {
                    actionFlow.setState(LoadBillsEvent())
                }
            }
            is BillPayTermsDialogState -> viewModel.retry()
            // Matched by equality rather than by type, like SessionErrorDialogState below.
            RetryDialogState -> viewModel.retry()
            is DueDateDialogState -> {
                // Opens the HELP_CENTER_HOMEPAGE constant before the dialog is dismissed.
                router.openUrl(HELP_CENTER_HOMEPAGE)
                viewModel.dismissDialog()
            }

            is ContactSupportDialogState -> checkNotificationPermission()
            is ResourceRetryDialogState -> {
                viewModel.dismissDialog()
                // Uses the context given to the constructor to open the app's settings.
                router.openAppSettings(context)
            }

            else -> Unit
        }
    }

    override fun onDialogSecondaryAction(config: DialogConfig) {
        when (config) {
            is MultiActionDialogState -> {
                viewModel.setLoading(false)
                viewModel.dismissDialog()
            }
            is BillPayTermsDialogState -> viewModel.dismissPrompt()
            // SessionErrorDialogState has only this secondary branch; its primary action falls to
            // else and does nothing.
            SessionErrorDialogState -> viewModel.dismissPrompt()
            RetryDialogState -> viewModel.dismissPrompt()
            is DueDateDialogState -> viewModel.dismissDialog()
            is ResourceRetryDialogState -> {
                viewModel.dismissDialog()
                // The retry prompt replaces the permission dialog instead of sending the user to
                // settings.
                viewModel.showRetryPrompt()
            }
            else -> Unit
        }
    }

    private fun checkNotificationPermission() {

        // Launched so that it can be called from the non-suspending dialog callbacks.
        // DisplayPrompt shows ContactSupportDialogState, a PermissionResult passes its granted
        // flag to the view model, and any other result does nothing.
        uiScope.launch {
            val result = locationPermissionRequester.checkLocationPermission()
            if (result == PermissionCheckResult.DisplayPrompt) {
                actionFlow.setState(ContactSupportDialogState)
            } else if (result is PermissionCheckResult.PermissionResult) {
                viewModel.showLocationPermissionResult(result.granted)
            }
        }
    }

    private suspend fun requestNotificationPermission(mode: VerificationMode) {
        // TIRAMISU is API 33. For example, on API 31 the mode is never checked and the user goes
        // straight home.
        if (AndroidVersion.sdkInt() < Build.VERSION_CODES.TIRAMISU) {
            viewModel.dismissDialog()
            viewModel.navigateToHome()
            return
        }
        if (permissionHandler.isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            viewModel.dismissDialog()
            viewModel.navigateToHome()
            return
        }
        // Past this point the permission is missing; it is only requested in REQUEST_PERMISSION
        // mode, and in any other mode nothing happens.
        if (mode != VerificationMode.REQUEST_PERMISSION) return
        when (permissionHandler.requestPermission(Manifest.permission.POST_NOTIFICATIONS)) {
            PermissionResult.Granted -> {
                viewModel.dismissDialog()
                viewModel.navigateToHome()
            }

            // The dialog's primary action opens app settings, and its secondary action shows the
            // retry prompt.
            PermissionResult.NeverAskAgain -> {
                actionFlow.setState(
                    ResourceRetryDialogState(
                        R.string.notifications_permission_popup_title,
                        R.string.popup_permission_enable_notifications_description
                    )
                )
            }

            else -> Unit
        }
    }

    companion object {
        const val HELP_CENTER_HOMEPAGE = "https://portal.example"
        /**
         * Other pages must store the returned tab under this key for onStop to pick it up.
         */
        const val RESULT_PAGE_KEY = "result_page_key"
    }
}
