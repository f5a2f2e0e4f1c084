/*
 * Turns the deposit scan screen's view model state into UI flows and dialogs, and drives the
 * camera permission and scanner launch flow. The init block subscribes to the view model's
 * account, limit, deposit-parameter, deposit-result and validation flows, and maps each one into a
 * MutableStateFlow that is exposed through the ScannerView overrides. Dialog button callbacks and
 * lifecycle hooks then call back into the view model and the router. The chosen scan mode is kept
 * in the SavedStateHandle between the permission request and the scanner result. Several booleans
 * record the last error state or pending request so that later callbacks such as onStart and
 * onCancel can act on it.
 */
package app.deposit5

import android.Manifest
import android.content.Context
import android.graphics.BitmapFactory
import androidx.lifecycle.SavedStateHandle
import app.accounts.nav.ScannerNavigator
import app.accounts.nav.ScannerScreen
import app.accounts.nav.ScannerView
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DefaultDialogConfig
import app.dialog.DialogConfig.DialogText
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.resetDialogState
import app.dialog.showDialog
import app.dialog.states.ResourceRetryDialogState
import app.core.common.AsyncState
import app.core.common.isError
import app.core.common.withError
import app.deposit4.ExternalAccountStatus
import app.deposit6.DepositState
import app.dialogs.AmountInfoDialog
import app.dialogs.ContactSupportDialog
import app.dialogs.ContactUsDialog
import app.dialogs.DepositFailureOCR
import app.dialogs.DepositLoadingDialog
import app.dialogs.FirstCheckInfoDialog
import app.dialogs.LongLoadingDialog
import app.dialogs2.PermissionHandler
import app.dialogs2.PermissionResult
import C6.DepositCheckContract
import app.dispatch.DispatcherProvider
import androidx.activity.result.ActivityResultLauncher
import ui.productstate.ProductStateInfo
import notices.ProductStateResourceProvider
import app.ui.amount.AmountController
import app.ui.base.BasePresenter
import analytics.events2.DepositCheckReporter.FirstCheckDepositAction
import com.belrano.app.data.model.generalvalidations.AmountErrorType
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

/**
 * Each exposed flow override is backed by a differently named private flow, so check the getter
 * mapping before changing which flow a handler emits to.
 */
class DepositCheckScanPresenter(
    uiScope: CoroutineScope,
    viewModel: ScannerScreen,
    private val checkSharedViewModel: DepositCheckContract,
    private val context: Context,
    private val router: ScannerNavigator,
    private val dispatcherProvider: DispatcherProvider,
    private val productStateResourceProviderImpl: ProductStateResourceProvider,
    private val amountController: AmountController,
    private val savedStateHandle: SavedStateHandle,
    private val permissionHandler: PermissionHandler,
) : BasePresenter<ScannerScreen>(uiScope, viewModel), ScannerView {

    /**
     * False until the first updateCountdown call and true from then on; nothing in this class sets
     * it back to false.
     */
    private var keyEndorsementRequested = false
    /**
     * Holds whether the latest accounts state was an error; onCancel reads it to decide whether to
     * call setLoading(true).
     */
    private var pendingScanAlert = false
    /**
     * Holds whether the latest limit state was an error; onCancel reads it to decide whether to
     * call dismissAll().
     */
    private var pendingFlashOff = false
    /**
     * Set only when the settings retry dialog is confirmed. onStart reads it once and then clears
     * it, so permission is checked again only on the start that follows that dialog.
     */
    private var cameraPermissionRequested = false

    /**
     * Null until setListener is called; until then, a granted camera permission launches nothing.
     */
    private var scannerLauncher: ActivityResultLauncher<ScannerActivityResultContract.ScanInput>? = null
    /**
     * Keeps the image-decode job for the latest deposit params so that a newer emission can cancel
     * it.
     */
    private var paymentJob: Job? = null

    /**
     * Rebuilds the scan mode from the ordinal saved by showResultDetail. It returns null when
     * nothing is saved or the ordinal matches no entry, and it depends on the enum keeping its
     * order.
     */
    private val scanMode: ScannerActivityResultContract.ScannerMode?
        get() {
            // This literal must match SCAN_MODE_ORDINAL_KEY, which is the key showResultDetail
            // writes under.
            val key = "scan_mode_ordinal_key"
            val ordinal = savedStateHandle.get<Int>(key) ?: return null
            return ScannerActivityResultContract.ScannerMode.entries.firstOrNull { it.ordinal == ordinal }
        }

    /**
     * Amount limit texts plus any amount validation error. Exposed as flashFlow.
     */
    private val amountState = MutableStateFlow<AsyncState<AmountState>>(AsyncState.Empty)
    /**
     * Account picker items. Exposed as documentTypeFlow, and observeErrors can turn it into an
     * error state while keeping its data.
     */
    private val resultsState =
        MutableStateFlow<AsyncState<List<BottomSheetItem>>>(AsyncState.Empty)
    /**
     * Per-image required-field messages. Exposed as feedbackFlow, where null means no error.
     */
    private val loadingState = MutableStateFlow(ImageErrors(null, null))
    /**
     * Exposed as cameraFlow. showDialogMessage emits into it and onCancel resets it.
     */
    private val messageDialogState = MutableStateFlow<DialogConfig>(DefaultDialogConfig())
    /**
     * Exposed as progressFlow. It carries the first-check info dialog or a default config that
     * stands for no dialog.
     */
    private val dialogUiState = MutableStateFlow<DialogConfig>(DefaultDialogConfig())
    /**
     * Exposed as timerFlow. It carries the decoded deposit inputs built in observeDialogs.
     */
    private val errorState = MutableStateFlow<InputParams?>(null)
    /**
     * Exposed as scanFlow. It carries the add-account notice, or null when no notice is shown.
     */
    private val depositParamsState = MutableStateFlow<ProductStateInfo?>(null)

    /**
     * All subscriptions start at construction and are launched in uiScope, so they end when that
     * scope is cancelled.
     */
    init {
        observeAccounts()
        observeScanState()
        observeAmountState()
        observeLoading()
        observeDialogs()
        observeErrors()
    }

    override val feedbackFlow
        get() = loadingState
    override val documentTypeFlow
        get() = resultsState
    override val progressFlow
        get() = dialogUiState
    override val timerFlow
        get() = errorState
    override val scanFlow
        get() = depositParamsState
    override val cameraFlow
        get() = messageDialogState
    override val flashFlow
        get() = amountState
    override val navigator
        get() = amountController

    /**
     * Safe cast: the dialog callbacks below act only when the config is a FirstCheckInfoDialog and
     * ignore every other config.
     */
    private fun asDetailDialog(config: DialogConfig?): FirstCheckInfoDialog? {
        return config as? FirstCheckInfoDialog
    }

    /**
     * Builds a non-cancelable attention dialog with two buttons and emits it on cameraFlow. The
     * emit runs in a new coroutine, so callers do not suspend.
     */
    private fun showDialogMessage(
        titleRes: Int,
        messageRes: Int
    ) {
        uiScope.launch {
            val config = ExtendedDialogConfig(
                iconRes = app.feature.user.R.drawable.ic_attention,
                text = app.core.common.TextSource.TextResource(titleRes),
                title = DialogText.ResourceText(app.core.common.TextSource.TextResource(messageRes)),
                isCancelable = false,
                primaryText = app.core.common.TextSource.TextResource(app.feature.user.R.string.gotit_cta),
                secondaryText = app.core.common.TextSource.TextResource(app.feature.user.R.string.continue_cta)
            )
            cameraFlow.emit(config)
        }
    }

    /**
     * Maps a successful deposit result event onto the shared dialog state, or onto navigation for
     * the endorsement case; any other event type is ignored.
     */
    private suspend fun handleEvent(e: DepositState) {
        when (e) {
            is DepositState.Loading -> {
                // The tooLong flag selects the long-wait dialog over the normal loading dialog.
                val config: DialogConfig =
                    if (e.tooLong) LongLoadingDialog
                    else DepositLoadingDialog

                mutableDialogState.showDialog(config)
            }

            is DepositState.FilesUploadInProgress -> {
                // When the loading dialog is already showing, progress is pushed into its own
                // flow. Otherwise the dialog is shown and this event's progress value is not
                // forwarded.
                val current = mutableDialogState.value
                if (current is DepositLoadingDialog) {
                    current.progressFlow().emit(e.progress)
                } else {
                    mutableDialogState.showDialog(DepositLoadingDialog)
                }
            }

            is DepositState.Result -> {
                mutableDialogState.showDialog(AmountInfoDialog(e.depositAmount))
            }

            is DepositState.OcrFailure -> {
                val config: DialogConfig =
                    if (e.tooManyFailures) {
                        ContactSupportDialog
                    } else {
                        // A null or empty message falls back to the generic failure string; for
                        // example, a message of "" shows the generic text.
                        val message = e.message?.takeIf { it.isNotEmpty() }
                            ?: context.getString(app.feature.user.R.string.deposit_failure_generic_message)

                        DepositFailureOCR(message)
                    }

                mutableDialogState.showDialog(config)
            }


            is DepositState.EndorsementRequired -> {
                // Disables the screen and passes the deposit params to the shared contract before
                // calling router.onDestroy(), so the next step can read the params.
                viewModel.setEnabled(false)
                checkSharedViewModel.setDepositParams(e.depositParams)
                router.onDestroy()
            }

            else -> Unit
        }
    }

    private fun observeAccounts() {
        // true emits a notice built from the add-account title and button text, and false clears
        // the notice by emitting null.
        viewModel.processingState
            .onEach { enabled ->
                if (enabled) {
                    val title: String =
                        context.getString(app.feature.user.R.string.add_account_title)
                    val buttonText: String =
                        context.getString(app.feature.user.R.string.add_account_cta)

                    scanFlow.emit(
                        productStateResourceProviderImpl.buildSmallNoticeWithMessage(
                            title,
                            buttonText,
                        )
                    )
                } else {
                    scanFlow.emit(null)
                }
            }
            .launchIn(uiScope)
    }


    private fun observeScanState() {
        // Mirrors the accounts state into documentTypeFlow. The Error branch shows a dialog
        // instead and leaves the current list state unchanged.
        viewModel.accountsState
            .onEach { state ->

                pendingScanAlert = state.isError()

                when (state) {

                    is AsyncState.Data -> {

                        // Each account becomes a picker item whose subtitle is the placeholder
                        // string formatted with that account's balance.
                        val mapped = state.data.results.map { account ->

                            BottomSheetItem
                                .fromAccount(account)
                                    .copy(
                                        subTitle = context.getString(
                                            app.feature.user.R.string.deposit_method_subtile_placeholder,
                                            account.balance
                                        )
                                    )

                        }


                        documentTypeFlow.emit(
                            AsyncState.Data(
                                mapped
                            )
                        )
                    }

                    is AsyncState.Error -> {
                        showDialogMessage(
                            app.feature.user.R.string.technical_error_title,
                            app.feature.user.R.string.technical_error_body
                        )
                    }

                    is AsyncState.Loading -> {
                        documentTypeFlow.emit(
                            AsyncState.Loading()
                        )
                    }

                    AsyncState.Empty -> {
                        documentTypeFlow.emit(
                            AsyncState.Empty
                        )
                    }
                }
            }
            .launchIn(uiScope)




    }

    private fun observeAmountState() {
        // Mirrors the limit state into amountState. The Error branch shows the max-deposit dialog
        // and leaves amountState as it was.
        viewModel.limitState.onEach { state ->
            pendingFlashOff = state.isError()
            when (state) {
                is AsyncState.Data -> {
                    // A null remainingLimit becomes 0.0 in the numeric field, while the display
                    // text is still formatted with the raw value.
                    val limitInfo = state.data
                    amountState.emit(
                        AsyncState.Data(
                            AmountState(
                                monthLimitText = context.getString(
                                    app.feature.user.R.string.credit_score_max_amount_per_month,
                                    limitInfo.totalRolling30DaysLimit
                                ),
                                remainingLimitText = context.getString(
                                    app.feature.user.R.string.credit_score_max_amount_per_deposit,
                                    limitInfo.remainingLimit
                                ),
                                remainingLimit = limitInfo.remainingLimit ?: 0.0,
                                minimumDepositAmount = limitInfo.minimumDepositAmount
                            )
                        )
                    )
                }

                is AsyncState.Error -> {
                    showDialogMessage(
                        app.feature.user.R.string.reach_max_deposit_title,
                        app.feature.user.R.string.reach_max_deposit_body
                    )
                }

                AsyncState.Empty -> amountState.emit(AsyncState.Empty)
                is AsyncState.Loading -> amountState.emit(AsyncState.Loading())
            }
        }.launchIn(uiScope)
    }

    /**
     * Collects the deposit params and rebuilds the decoded inputs on each emission, cancelling the
     * previous decode first.
     */
    private fun observeDialogs() {
        uiScope.launch {
            // The decode job is launched inside this collector's coroutine, so it is a child of
            // this uiScope launch.
            viewModel.depositParams.collect { params ->
                paymentJob?.cancel()
                // Decode the check images off the UI dispatcher, replacing any decode still running
                paymentJob = launch(dispatcherProvider.default) {
                    // Null params give an amount of 0 and no images. BitmapFactory.decodeByteArray
                    // returns null for bytes it cannot decode, so an image can also be null.
                    errorState.emit(
                        InputParams(
                            amount = params?.getCents() ?: 0L,
                            accountId = params?.getSelectedAccountId() ?: "",
                            frontImage = params?.getFrontImage()?.getImage()?.let {
                                BitmapFactory.decodeByteArray(it, 0, it.size)
                            },
                            backImage = params?.getBackImage()?.getImage()?.let {
                                BitmapFactory.decodeByteArray(it, 0, it.size)
                            },
                        )
                    )
                }
            }
        }
    }

    private fun observeLoading() {
        // Empty results are skipped, so the dialog state stays as it was. Loading shows the
        // loading dialog, Error shows the contact-us dialog, and Data goes through handleEvent.
        viewModel.depositResult.onEach { event ->
            if (event == AsyncState.Empty) return@onEach
            when (event) {
                is AsyncState.Loading -> mutableDialogState.showDialog(DepositLoadingDialog)
                is AsyncState.Error -> mutableDialogState.showDialog(ContactUsDialog)
                is AsyncState.Data -> handleEvent(event.data)
                else -> Unit
            }
        }.launchIn(uiScope)
    }

    private fun observeErrors() {
        // Applies each validation snapshot to the image, account and amount flows.
        viewModel.validationState.onEach { validation ->


            feedbackFlow.emit(
                ImageErrors(
                    frontImageError = if (validation.emptyFrontImageError)
                        context.getString(app.feature.user.R.string.field_required)
                    else
                        null,
                    backImageError = if (validation.emptyBackImageError)
                        context.getString(app.feature.user.R.string.field_required)
                    else
                        null
                )
            )

            // The account error is added with withError on the current state, so any loaded list
            // stays alongside the error message.
            if (validation.emptyAccountRequiredError) {

                documentTypeFlow.emit(
                    documentTypeFlow.value.withError(Throwable(context.getString(app.feature.user.R.string.generic_validation_error_message))
                    ),

                )

            } else {
                // Clears a previous account error by re-emitting its data. If the error state has
                // no data, it stays an error.
                if (documentTypeFlow.value.isError()) {
                    documentTypeFlow.value.data?.let { data ->
                        documentTypeFlow.emit(
                            AsyncState.Data(
                                data
                            )
                        )
                    }
                }
            }

            // For example, BelowMinValue with minimumAmount 10 sets the amount error to the
            // minimum-deposit string formatted with 10, while keeping the existing limit data.
            when (val type = validation.amountErrorType) {

                AmountErrorType.Valid -> {

                    // Valid only clears an existing error, and only when data is present; a state
                    // without an error is left untouched.
                    if (amountState.value.isError()) {

                        amountState.value.data?.let { data ->

                            amountState.emit(
                                AsyncState.Data(
                                    data
                                )
                            )
                        }


                    }


                }

                AmountErrorType.AmountRequired -> {
                    amountState.emit(
                        amountState.value.withError(
                            Throwable(
                                context.getString(
                                    app.feature.user.R.string.amount_required_error_update
                                )
                            )
                        )
                    )
                }

                is AmountErrorType.BelowMinValue -> {
                    amountState.emit(
                        amountState.value.withError(
                            Throwable(
                                context.getString(
                                    app.feature.user.R.string.minimum_deposit_error,
                                    type.minimumAmount
                                )
                            )
                        )
                    )
                }

                is AmountErrorType.AboveMaxValue -> {
                    amountState.emit(
                        amountState.value.withError(
                            Throwable(
                                context.getString(
                                    app.feature.user.R.string.amount_above_max_error,
                                    type.maximumAmount
                                )
                            )
                        )
                    )
                }

                else -> Unit
            }
        }.launchIn(uiScope)
    }

    /**
     * Granted launches the scanner with the saved mode. Required shows the dialog carried in the
     * result.
     */
    fun handleCameraPermissionResult(cameraPermissionResult: PermissionState) {
        when (cameraPermissionResult) {
            is PermissionState.PermissionGranted -> {
                // Without a saved mode, nothing is shown or launched.
                val mode = scanMode ?: return
                viewModel.showAlert(mode)
                // The tips countdown comes from the permission result, and manual capture starts
                // with the current manualHideState value.
                scannerLauncher?.launch(
                    ScannerActivityResultContract.ScanInput(
                        scannerMode = mode,
                        helpWindowAutoDisplayCountdownInMillis = cameraPermissionResult.miSnapTipsTimerInMillis,
                        manualCaptureInitiallyAvailable = viewModel.manualHideState.value,
                        allowResultImageRecycling = false,
                    )
                )

            }

            is PermissionState.PermissionRequired -> {
                mutableDialogState.value = cameraPermissionResult.dialogState
            }
        }
    }

    /**
     * Enabling the scanner also clears the amount controller; disabling it leaves the controller
     * as it is.
     */
    fun setScannerEnabled(enabled: Boolean) {
        viewModel.setEnabled(enabled)
        if (enabled) {
            navigator.clear()

        }

    }

    /**
     * Sends a successful capture to the front or back handler based on the saved mode; a null or
     * other mode is ignored. The image errors are cleared in every case.
     */
    private fun handleScanResult(success: ScannerActivityResultContract.ScanResult.Success) {
        when (scanMode) {
            ScannerActivityResultContract.ScannerMode.CHECK_FRONT -> viewModel.showSuccess(success)
            ScannerActivityResultContract.ScannerMode.CHECK_BACK -> viewModel.onSuccess(success)
            else -> Unit
        }
        feedbackFlow.value = ImageErrors(
                    frontImageError = null,
            backImageError = null,
        )
    }

    override fun onResume() {
        // Each call starts a collector on the saved-state key. Whenever it reads true, the flash
        // is turned off; the key is removed after every emission, whatever its value.
        savedStateHandle.getStateFlow(KEY_ENDORSEMENT_ACCEPTED, false).onEach { endorsementAccepted ->
            if (endorsementAccepted) {
                viewModel.setFlash(false)
            }
            savedStateHandle.remove<Boolean>(KEY_ENDORSEMENT_ACCEPTED)
        }.launchIn(uiScope)
    }

    override fun setListener(scannerLauncher: ActivityResultLauncher<ScannerActivityResultContract.ScanInput>) {
        this.scannerLauncher = scannerLauncher
    }


    /**
     * The base handling runs first. Confirming the settings retry dialog attaches the context and
     * sets cameraPermissionRequested, so the next onStart checks the camera permission again.
     */
    override fun onDialogPositiveClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogPositiveClick(dialogUiState)
        if (dialogUiState is ResourceRetryDialogState) {
            router.attachContext(context)
            cameraPermissionRequested = true
        } else if (dialogUiState is DepositFailureOCR || dialogUiState == ContactSupportDialog) {
            viewModel.hideLoading()
        } else if (dialogUiState == ContactUsDialog) {
            // setTorchEnabled(true) passes false to setFlash, and the scanner is then disabled.
            setTorchEnabled(true)
            setScannerEnabled(false)
        } else if (dialogUiState is AmountInfoDialog) {
            setScannerEnabled(true)
        }
    }

    /**
     * The mode is read before branching; Canceled and Error pass it on even when it is null.
     */
    override fun showScanResult(scanResult: ScannerActivityResultContract.ScanResult) {
        val mode = scanMode
        when (scanResult) {
            is ScannerActivityResultContract.ScanResult.Success -> {
                handleScanResult(
                    scanResult
                )
            }

            is ScannerActivityResultContract.ScanResult.Canceled -> viewModel.showOption(mode)
            is ScannerActivityResultContract.ScanResult.Error -> viewModel.showErrorReason(
                mode,
                scanResult.errorReason
            )
        }
    }

    /**
     * Only a FirstCheckInfoDialog triggers this. It clears the dialog state and the results, then
     * sends a continue action carrying that dialog's hasTelreDor flag.
     */
    override fun showDialog(dialogUiState: DialogConfig) {
        asDetailDialog(dialogUiState)?.let {
            progressFlow.value = DefaultDialogConfig()
            viewModel.clearResults()
            viewModel.showPaymentPrompt(FirstCheckDepositAction.ContinueDepositAction(it.hasTelreDor))
        }
    }

    /**
     * The base handling runs first, and then each dialog type decides whether to restart, pop or
     * disable.
     */
    override fun onDialogNegativeClick(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogNegativeClick(dialogUiState)
        when (dialogUiState) {
            // Both loading dialogs restart and pop on their second button. AmountInfoDialog
            // does the same and then also navigates back.
            LongLoadingDialog, DepositLoadingDialog -> {
                viewModel.restart()
                router.pop()
            }

            is DepositFailureOCR, ContactSupportDialog -> {
                viewModel.restart()
                router.pop()
            }

            // On this dialog, the negative button only disables the scanner, with no restart or
            // pop.
            ContactUsDialog -> {
                setScannerEnabled(false)
            }

            is AmountInfoDialog -> {
                viewModel.restart()
                router.pop()
                viewModel.navigateBack()
            }

            else -> Unit
        }
    }

    /**
     * A FirstCheckInfoDialog pops the router, clears the results and sends a back action carrying
     * its flag.
     */
    override fun showBottomSheet(dialogUiState: DialogConfig) {
        asDetailDialog(dialogUiState)?.let {
            router.pop()
            viewModel.clearResults()
            viewModel.showPaymentPrompt(FirstCheckDepositAction.BackAction(it.hasTelreDor))
        }
    }

    override fun showMessage(selectedAccountId: String) {
        viewModel.showText(selectedAccountId)
    }

    /**
     * The value is inverted before it reaches the view model: true calls setFlash(false), and
     * false calls setFlash(true).
     */
    override fun setTorchEnabled(enabled: Boolean) {
        viewModel.setFlash(!enabled)
    }

    /**
     * A FirstCheckInfoDialog clears the dialog state. Without hasTelreDor it resumes the router
     * and asks to connect; with it, it continues with false. The results are cleared in both
     * cases.
     */
    override fun hideDialog(dialogUiState: DialogConfig) {
        asDetailDialog(dialogUiState)?.let { dialog ->
            progressFlow.value = DefaultDialogConfig()
            if (!dialog.hasTelreDor) {
                router.onResume()
                viewModel.showPaymentPrompt(
                    FirstCheckDepositAction.ConnectTelreDorAction(true)
                )
            } else {
                viewModel.showPaymentPrompt(FirstCheckDepositAction.ContinueDepositAction(false))
            }

            viewModel.clearResults()
        }
    }

    /**
     * Resetting the support dialog also hides loading and pauses the router; other dialogs get
     * only the base reset.
     */
    override fun onDialogReset(dialogUiState: DialogConfig) {
        super<BasePresenter>.onDialogReset(dialogUiState)
        if (dialogUiState == ContactSupportDialog) {
            viewModel.hideLoading()
            router.onPause()
        }
    }

    override fun onCreate() {
        super<BasePresenter>.onCreate()
        // NONE maps to the default config, so no info dialog is shown. Any other status shows the
        // info dialog, whose flag is true only for HAS_EXTERNAL_ACCOUNTS.
        viewModel.getHintFlow().map { state ->
            if (state == ExternalAccountStatus.NONE) {
                DefaultDialogConfig()
            } else {
                FirstCheckInfoDialog(hasTelreDor = state == ExternalAccountStatus.HAS_EXTERNAL_ACCOUNTS)
            }
        }.onEach { config ->
            progressFlow.emit(config)
        }.launchIn(uiScope)
    }


    /**
     * Checks the permission again only after the settings retry dialog set the flag. If the
     * permission is now granted, it proceeds as a fresh grant with the default tips timer.
     */
    override fun onStart() {
        val result = if (cameraPermissionRequested && permissionHandler.isPermissionGranted(
                Manifest.permission.CAMERA
            )
        ) {
            PermissionState.PermissionGranted(miSnapTipsTimerInMillis = MI_SNAP_TIPS_TIMER_IN_MILLIS)
        } else {
            null
        }

        result?.let {
            handleCameraPermissionResult(it)
        }

        // Cleared on every start, so a denial in settings does not lead to another check on later
        // starts.
        cameraPermissionRequested = false
    }

    /**
     * The view model receives the flag's value from before this call: false on the first countdown
     * and true on all later ones.
     */
    override fun updateCountdown(countdown: Long) {
        viewModel.setTimer(countdown, keyEndorsementRequested)
        keyEndorsementRequested = true
    }

    override fun onCaptureFinished(enabled: Boolean, countdown: Long) {
        viewModel.onFlashToggle(enabled, countdown)
    }

    /**
     * The mode is saved before the permission request so that handleCameraPermissionResult and
     * later scan results can read it through scanMode.
     */
    override fun showResultDetail(scanMode: ScannerActivityResultContract.ScannerMode) {
        savedStateHandle[SCAN_MODE_ORDINAL_KEY] = scanMode.ordinal
        uiScope.launch {
            // Granted launches the scanner, and NeverAskAgain shows the settings dialog. Other
            // results do nothing here.
            when (permissionHandler.requestPermission(Manifest.permission.CAMERA)) {
                PermissionResult.Granted -> handleCameraPermissionResult(
                    PermissionState.PermissionGranted(
                        MI_SNAP_TIPS_TIMER_IN_MILLIS
                    )
                )

                PermissionResult.NeverAskAgain -> handleCameraPermissionResult(
                    PermissionState.PermissionRequired(
                        ResourceRetryDialogState(
                            titleRes = app.feature.user.R.string.camera_from_settings_permission_required_title,
                            messageRes = app.feature.user.R.string.camera_from_settings_permission_required_description,
                        )
                    )
                )

                else -> Unit
            }

        }

    }

    /**
     * Notifies the view model first, then pops the router.
     */
    override fun refresh() {
        viewModel.onBack()
        router.pop()
    }

    /**
     * The dialog reset runs in a coroutine, while the two pending-flag checks run right away,
     * before the reset happens.
     */
    override fun onCancel() {
        uiScope.launch {
            messageDialogState.resetDialogState()
        }
        if (pendingScanAlert) {
            viewModel.setLoading(true)
        }
        if (pendingFlashOff) {
            viewModel.dismissAll()
        }
    }

    companion object {
        /**
         * 12_000 milliseconds is 12 seconds. It is passed as the scanner help window's
         * auto-display countdown.
         */
        private const val MI_SNAP_TIPS_TIMER_IN_MILLIS = 12_000L
        /**
         * The same key appears as a literal in the scanMode getter, so both must change together.
         */
        private const val SCAN_MODE_ORDINAL_KEY = "scan_mode_ordinal_key"
        /**
         * Read and then removed in onResume; this class never writes it.
         */
        private const val KEY_ENDORSEMENT_ACCEPTED = "keyEndorsementAccepted"
    }
}
