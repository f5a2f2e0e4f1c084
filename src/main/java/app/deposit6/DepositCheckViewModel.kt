/*
 * Runs a check-deposit screen. It loads deposit accounts and amount limits, stores the captured
 * front and back check images as cache files, validates amount, account and images, and submits
 * the deposit through an uploader whose progress states are mapped into depositResult. Deposit
 * parameters live both in the depositParams flow and in the SavedStateHandle, and the image files
 * let restoreCachedImages reload bytes when the ViewModel is rebuilt. Every change made through
 * saveDepositParams also clears the deposit session, so a session begun in submitDepositSession
 * only covers one attempt with unchanged inputs. The validators return their verdict at once but
 * write validationState from launched coroutines.
 */
package app.deposit6

import android.util.Base64
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import androidx.navigation.toRoute
import app.accounts.nav.ScannerScreen
import app.products.ProductsInteractor
import app.depositcheck.DepositCheckRepository
import app.config.StartupConfig
import app.core.common.AsyncState
import app.core.common.isData
import app.core.common.isError
import app.core.common.toAsyncState
import app.deposit2.DepositAccountService
import app.deposit3.DepositAccountEntity
import app.deposit4.DepositAmountLimitEntity
import app.deposit4.ExternalAccountStatus
import app.dispatch.DispatcherProvider
import app.files2.CacheFileActions
import app.flags3.FeatureFlag
import app.featureflags.FeatureFlagStore as FeatureFlagsRepository
import app.result.successOrNull
import app.review2.ReviewHelper
import app.time.DateTimeProvider
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.dollarsToCents
import app.util.isNotNullOrEmpty
import analytics.events2.DepositCheckReporter
import analytics.events2.DepositCheckReporter.CaptureModes
import paging.PagingEntity
import com.belrano.app.data.model.generalvalidations.AmountErrorType
import com.belrano.app.ui.navigation.Page
import com.belrano.app.ui.pages.depositcheck.deposit.viewmodel.DepositCheckSessionImpl
import com.belrano.app.ui.pages.depositcheck.shared.CheckImage
import com.belrano.app.ui.pages.depositcheck.shared.DepositParams
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ErrorReason
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScanResult
import com.belrano.misnaplibrary.main.ScannerActivityResultContract.ScannerMode
import deposit.check.DepositCheckUploader
import deposit.check.DepositStatusProvider
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The ScannerScreen overrides keep their names as they stand (showText, setTimer, setFlash and
 * others). What each one does follows from its body, not from its name.
 */
class DepositCheckViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val accountsRepository: DepositAccountService,
    private val checkRepository: DepositCheckRepository,
    private val dispatcher: DispatcherProvider,
    private val analyticsEvents: DepositCheckReporter,
    private val miSnapSDK: StartupConfig,
    private val cacheFileActions: CacheFileActions,
    private val dateTimeProvider: DateTimeProvider,
    private val reviewHelper: ReviewHelper,
    private val firstCheckDepositInteractor: DepositStatusProvider,
    private val productsInteractor: ProductsInteractor,
    private val depositCheckUseCase: DepositCheckUploader,
    featureFlagsRepository: FeatureFlagsRepository
) : BaseViewModel(analyticsEvents), ScannerScreen {

    /**
     * Counts OCR failures across submissions and is reset only by an upload Success. With
     * MAX_OCR_FAILURE_COUNT at 5, the sixth failure (6 > 5) is the first to set the limit flag in
     * DepositState.OcrFailure.
     */
    private var ocrFailureCount = 0
    /**
     * Keeps the running limit fetch so dismissAll can cancel it before starting another. Only the
     * latest fetch can then write limitState.
     */
    private var limitJob: Job? = null
    /**
     * Collects capture journey events started in showAlert. It is cancelled when a new capture
     * starts or when a front or back image arrives.
     */
    private var scannerModeJob: Job? = null
    /**
     * Written only by the onEach in firstCheckDepositFlow. It therefore changes only while
     * something collects getHintFlow(); otherwise reportSubmitted receives false.
     */
    private var isCaptureActive = false
    /**
     * Set in init to the negation of the RDCHideManual flag value.
     */
    override val manualHideState = MutableStateFlow(false)
    override val accountsState = MutableStateFlow<AsyncState<PagingEntity<DepositAccountEntity>>>(AsyncState.Empty)
    override val limitState = MutableStateFlow<AsyncState<DepositAmountLimitEntity>>(AsyncState.Empty)
    override val depositResult = MutableStateFlow<AsyncState<DepositState>>(AsyncState.Empty)
    override val processingState = MutableStateFlow(false)
    /**
     * Null until the first save or restore. Every updater either copies the current value or
     * builds a new DepositParams.
     */
    override val depositParams = MutableStateFlow<DepositParams?>(null)
    override val validationState = MutableStateFlow(DepositInputValidationState())
    /**
     * onEach is a side effect of collection. isCaptureActive is true for any status other than
     * ExternalAccountStatus.NONE.
     */
    private val firstCheckDepositFlow = firstCheckDepositInteractor.observeStatus().onEach {
        isCaptureActive = it != ExternalAccountStatus.NONE
    }
    /**
     * Read once at construction. A session saved under KEY_DEPOSIT_SESSION is reused; otherwise a
     * fresh DepositCheckSessionImpl is created.
     */
    private var depositSession: DepositCheckSession =
        savedStateHandle.get<DepositCheckSession>(KEY_DEPOSIT_SESSION) ?: DepositCheckSessionImpl()

    companion object {
        private const val KEY_DEPOSIT_SESSION = "key_deposit_session"
        private const val EXTRA_KEY_DEPOSIT_PARAMS = "extra_key_deposit_params"
        private const val EXTRA_KEY_IMAGE_FRONT_IS_AUTO_MODE = "extra_key_image_front_is_auto_mode"
        private const val EXTRA_KEY_IMAGE_BACK_IS_AUTO_MODE = "extra_key_image_back_is_auto_mode"
        // Name of the cache directory that holds the image files. writeFile uses it, and
        // setEnabled(true) deletes it.
        private const val CACHE_FILE_ACTIONS = "deposit_check"
        private const val MAX_OCR_FAILURE_COUNT = 5
    }

    init {
        viewModelScope.launch {
            val hideManual = featureFlagsRepository.isEnabled(FeatureFlag.RDCHideManual)
            manualHideState.value = !hideManual
        }
        // If the company product is suspended, only processingState becomes true, and no accounts,
        // limits or cached images are loaded. Otherwise the steps run in this order: restore
        // cached images, load accounts without refresh, fetch limits, then apply the route's
        // account slug.
        viewModelScope.launch {
            val valueFromFlow = productsInteractor.getCompanyProduct()
            when {
                valueFromFlow?.isSuspended == true -> {
                    processingState.value = true
                }

                else -> {
                    restoreCachedImages()
                    setLoading(false)
                    dismissAll()
                    val args = savedStateHandle.toRoute<Page.DepositCheck.Deposit>()
                    // A null or empty accountSlug means the route preselects no account.
                    val slug = args.accountSlug.takeIf { it.isNotNullOrEmpty() }

                    if (slug != null) {
                        // Select the account from the route once the accounts finished loading
                        viewModelScope.launch {
                            // A StateFlow never completes, so this waits until accountsState first
                            // holds Data or Error. When it holds Error, the slug is dropped.
                            val accounts = accountsState.filter { it.isData() || it.isError() }.firstOrNull()
                            if (accounts is AsyncState.Data) {
                                showText(slug)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Submit the check to the backend along with the images
     */
    private suspend fun submitDepositSession(
        amountInCents: Long,
        selectedAccountId: String,
        frontImage: ByteArray,
        backImage: ByteArray
    ) {
        // Loading is emitted before encoding, so the UI shows progress even if encoding fails and
        // the method returns early.
        depositResult.emit(AsyncState.Loading())
        val session = depositSession.startSession(amountInCents, selectedAccountId)
        // The started session is stored in the handle so it survives process recreation.
        savedStateHandle[KEY_DEPOSIT_SESSION] = session

        // NO_WRAP yields one line with no newline characters. If encoding throws, the method emits
        // Error, reports the failing side and returns before any upload.
        val frontEncoded = try {
            Base64.encodeToString(frontImage, Base64.NO_WRAP)
        } catch (e: Exception) {
            val failureMessage = "Failed to Encode Front Image: ${e.message}"
            depositResult.emit(AsyncState.Error(Throwable(failureMessage)))
            analyticsEvents.reportBase64Error(ScannerMode.CHECK_FRONT, e.message ?: "")
            return
        }
        val backEncoded = try {
            Base64.encodeToString(backImage, Base64.NO_WRAP)
        } catch (e: Exception) {
            val failureMessage = "Failed to Encode Back Image: ${e.message}"
            depositResult.emit(AsyncState.Error(Throwable(failureMessage)))
            analyticsEvents.reportBase64Error(ScannerMode.CHECK_BACK, e.message ?: "")
            return
        }

        // The same capture id serves as the upload requestId and as the id on every analytics
        // event for this attempt.
        val captureId = depositSession.getSessionId()
        // Both auto-mode flags default to false when no scanner result stored them.
        val frontImageAutoMode = savedStateHandle.get<Boolean>(EXTRA_KEY_IMAGE_FRONT_IS_AUTO_MODE) ?: false
        val backImageAutoMode = savedStateHandle.get<Boolean>(EXTRA_KEY_IMAGE_BACK_IS_AUTO_MODE) ?: false

        analyticsEvents.reportSubmitted(
            captureId,
            amountInCents.centsToDollars(),
            CaptureModes(frontImageAutoMode, backImageAutoMode),
            isCaptureActive
        )

        val flow = depositCheckUseCase.uploadDepositCheck(
            requestId = captureId,
            amountInCents = amountInCents,
            selectedAccountId = selectedAccountId,
            encodedImageFront = frontEncoded,
            encodedImageBack = backEncoded,
            isFrontScanAutoMode = frontImageAutoMode,
            isBackScanAutoMode = backImageAutoMode
        )

        // launchIn returns at once, so this method ends before any upload state arrives. No Job is
        // kept for this collection, and each emitted state goes through processCaptureResult.
        flow.onEach { uploadState ->
            processCaptureResult(captureId, uploadState, amountInCents)
        }.launchIn(viewModelScope)
    }

    /**
     * Maps one upload state into depositResult and analytics. The first when updates UI state and
     * counters; the second only reports the outcome of a Success.
     */
    suspend fun processCaptureResult(
        captureId: String,
        uploadState: DepositCheckUploader.UploadState,
        amountInCents: Long
    ) {
        when (uploadState) {
            is DepositCheckUploader.UploadState.InProgress -> {
                // The Loading flag turns true once attemptsCount passes 10: 10 gives false and 11
                // gives true.
                depositResult.emit(AsyncState.Data(DepositState.Loading(uploadState.attemptsCount > 10)))
            }

            is DepositCheckUploader.UploadState.FilesUploadProgress -> {
                depositResult.emit(AsyncState.Data(DepositState.FilesUploadInProgress(uploadState.progress)))
            }

            is DepositCheckUploader.UploadState.Success -> {
                ocrFailureCount = 0
                // Clearing the session after Success makes the next submission start a new session
                // with a new id.
                depositSession.clear()
                depositResult.emit(
                    AsyncState.Data(DepositState.Result(amountInCents.centsToDollars()))
                )
            }

            is DepositCheckUploader.UploadState.Failure.OcrFailure -> {
                // Example: after five earlier OCR failures this makes the count 6, so the emitted
                // flag is true.
                ocrFailureCount++;
                depositResult.emit(
                    AsyncState.Data(
                        DepositState.OcrFailure(uploadState.message, ocrFailureCount > MAX_OCR_FAILURE_COUNT)
                    )
                )
                reportSubmitError(captureId, uploadState.message, amountInCents)
            }

            is DepositCheckUploader.UploadState.Failure.UploadFailure -> {
                // An upload failure is emitted as AsyncState.Error rather than as Data, and the
                // reported message may be null.
                depositResult.emit(AsyncState.Error(uploadState.error))
                reportSubmitError(captureId, uploadState.error?.message, amountInCents)
            }

            else -> {}
        }
        when (uploadState) {
            is DepositCheckUploader.UploadState.Success -> {
                val alreadyProcessedError = uploadState.alreadyProcessedError
                // A non-empty alreadyProcessedError sends reportSameCheckError instead of
                // reportSubmitSuccess. The first when has already emitted Result in both cases.
                if (alreadyProcessedError.isNullOrEmpty()) {
                    analyticsEvents.reportSubmitSuccess(
                        captureId,
                        amount = amountInCents.centsToDollars(),
                        CaptureModes(
                            frontAutoMode = savedStateHandle.get(
                                EXTRA_KEY_IMAGE_FRONT_IS_AUTO_MODE
                            ),
                            backAutoMode = savedStateHandle.get(
                                EXTRA_KEY_IMAGE_BACK_IS_AUTO_MODE
                            )
                        )
                    )
                } else {
                    analyticsEvents.reportSameCheckError(captureId, alreadyProcessedError)
                }
            }
            else -> {}
        }
    }

    /**
     * Shared by both failure branches. It also passes the auto-mode flags as read, possibly null.
     */
    private fun reportSubmitError(captureId: String, errorMessage: String?, amountInCents: Long) {
        analyticsEvents.reportSubmitError(
            captureId,
            errorMessage,
            amountInCents.centsToDollars(),
            CaptureModes(
                savedStateHandle.get<Boolean>(EXTRA_KEY_IMAGE_FRONT_IS_AUTO_MODE),
                savedStateHandle.get<Boolean>(EXTRA_KEY_IMAGE_BACK_IS_AUTO_MODE)
            )
        )
    }

    override fun hideLoading() {
        // Drops both images but keeps the amount and the account. Saving through saveDepositParams
        // also persists the change and clears the session.
        val params = depositParams.value?.copy(frontImage = null, backImage = null) ?: DepositParams()
        saveDepositParams(params)
    }

    override fun navigateBack() {
        viewModelScope.launch {
            reviewHelper.sendReviewTrigger()
        }
    }

    /**
     * Handles the back image. The file is written on the IO dispatcher, and the path is kept in
     * CheckImage so restoreCachedImages can read the bytes back later.
     */
    override fun onSuccess(scanResult: ScanResult.Success) {
        viewModelScope.launch(dispatcher.io()) {
            val fullPath = cacheFileActions.writeFile(
                buildImageName("back"),
                CACHE_FILE_ACTIONS,
                scanResult.frameResult
            )
            val backImage = CheckImage(fullPath, scanResult.frameResult)
            val params = depositParams.value?.copy(backImage = backImage) ?: DepositParams(backImage = backImage)
            saveDepositParams(params)
            savedStateHandle[EXTRA_KEY_IMAGE_BACK_IS_AUTO_MODE] = scanResult.isAutoMode
            analyticsEvents.reportMisnapCaptured(ScannerMode.CHECK_BACK, scanResult.isAutoMode)
            // Stops the journey-event collection that showAlert began for this capture.
            scannerModeJob?.cancel()
            validateBackImage(backImage)
        }
    }

    /**
     * Restarts the limit fetch with argument true. A loaded limit missing either remainingLimit or
     * totalRolling30DaysLimit becomes Error("Empty Limit Data"). A failed result is converted by
     * toAsyncState.
     */
    override fun dismissAll() {
        limitJob?.cancel()
        limitJob = viewModelScope.launch {
            limitState.emit(AsyncState.Loading())
            val result = checkRepository.fetchAmountLimits(true)
            val limit = result.successOrNull()
            val state: AsyncState<DepositAmountLimitEntity> = if (limit != null) {
                if (limit.remainingLimit != null && limit.totalRolling30DaysLimit != null) {
                    analyticsEvents.reportAccountLimit(limit)
                    AsyncState.Data(DepositAmountLimitEntity(limit.remainingLimit, limit.totalRolling30DaysLimit))
                } else {
                    AsyncState.Error(Throwable("Empty Limit Data"))
                }
            } else {
                result.toAsyncState()
            }
            limitState.emit(state)
        }
    }

    /**
     * Mirrors onSuccess for the front image: it writes a "front_" file, stores the front auto-mode
     * flag and validates the front image.
     */
    override fun showSuccess(scanResult: ScanResult.Success) {
        viewModelScope.launch(dispatcher.io()) {
            val fullPath = cacheFileActions.writeFile(
                buildImageName("front"),
                CACHE_FILE_ACTIONS,
                scanResult.frameResult
            )
            val frontImage = CheckImage(fullPath, scanResult.frameResult)
            val params = depositParams.value?.copy(frontImage = frontImage) ?: DepositParams(frontImage = frontImage)
            saveDepositParams(params)
            savedStateHandle[EXTRA_KEY_IMAGE_FRONT_IS_AUTO_MODE] = scanResult.isAutoMode
            analyticsEvents.reportMisnapCaptured(ScannerMode.CHECK_FRONT, scanResult.isAutoMode)
            scannerModeJob?.cancel()
            validateFrontImage(frontImage)
        }
    }

    /**
     * processing is passed through as the refresh argument. A successful but empty result list
     * becomes Error("No Accounts Found").
     */
    override fun setLoading(processing: Boolean) {
        viewModelScope.launch {
            accountsState.emit(AsyncState.Loading())
            val result = accountsRepository.getMultipleAccounts(refresh = processing)
            val state: AsyncState<PagingEntity<DepositAccountEntity>> = result.successOrNull()?.let {
                if (it.results.isEmpty()) {
                    AsyncState.Error(Throwable("No Accounts Found"))
                } else {
                    result.toAsyncState()
                }
            } ?: result.toAsyncState()
            accountsState.emit(state)
            // When exactly one account is loaded, it is selected automatically through showText.
            getSelectedAccount()?.slug?.let { showText(it) }
        }
    }

    override fun showPaymentPrompt(actions: DepositCheckReporter.FirstCheckDepositAction) {
        analyticsEvents.reportFirstCheckDepositAction(actions)
    }

    override fun clearResults() {
        viewModelScope.launch {
            firstCheckDepositInteractor.refreshChecks()
        }
    }

    override fun showErrorReason(scannerMode: ScannerMode?, scannerError: ErrorReason) {
        analyticsEvents.reportMisnapError(scannerMode, scannerError)
    }

    /**
     * Acts only when the id differs from the current one. Repeating the same id therefore neither
     * clears the session nor refetches limits.
     */
    override fun showText(selectedAccountId: String) {
        if (depositParams.value?.getSelectedAccountId() != selectedAccountId) {
            val params = depositParams.value?.copy(selectedAccountId = selectedAccountId)
                ?: DepositParams(selectedAccountId = selectedAccountId)
            saveDepositParams(params)
            // Passing true makes validateAccount call dismissAll, which refetches limits after the
            // account changes.
            validateAccount(selectedAccountId, true)
        }
    }

    override fun getHintFlow(): Flow<Any?> {
        return firstCheckDepositFlow
    }

    override fun onBack() {
        analyticsEvents.reportExitFlow()
    }

    /**
     * Stores the amount in cents. With shouldValidate false, only the AmountRequired error is
     * suppressed; an over-limit amount still sets AboveMaxValue.
     */
    override fun setTimer(cents: Long, shouldValidate: Boolean) {
        val params = depositParams.value?.copy(cents = cents) ?: DepositParams(cents = cents)
        saveDepositParams(params)
        validateAmount(cents, shouldValidate)
    }

    override fun showOption(scannerMode: ScannerMode?) {
        analyticsEvents.reportCaptureExitSuccess()
    }

    /**
     * Each call replaces the previous journey collector, so events from storeScope are reported
     * once, tagged with the latest scannerMode.
     */
    override fun showAlert(scannerMode: ScannerMode) {
        analyticsEvents.reportCaptureInitiated()
        scannerModeJob?.cancel()
        scannerModeJob = viewModelScope.launch {
            miSnapSDK.storeScope.collect {
                analyticsEvents.reportCaptureJourneyEvent(it, scannerMode)
            }
        }
    }

    override fun restart() {
        analyticsEvents.reportNextCaptureInitiated()
        viewModelScope.launch {
            depositResult.value = AsyncState.Empty
        }
    }

    /**
     * With hint true, the saved params and cache files are removed and new params keep only the
     * single-account slug (or ""). Limits are then refetched. In both cases depositResult returns
     * to Empty.
     */
    override fun setEnabled(hint: Boolean) {
        viewModelScope.launch {
            if (hint) {
                savedStateHandle.set<DepositParams>(EXTRA_KEY_DEPOSIT_PARAMS, null)
                cacheFileActions.delete(CACHE_FILE_ACTIONS)
                depositParams.emit(DepositParams(selectedAccountId = getSelectedAccount()?.slug ?: ""))
                analyticsEvents.reportNextCaptureInitiated()
                dismissAll()
            }
            depositResult.emit(AsyncState.Empty)
        }
    }

    override fun onFlashToggle(isFlashOn: Boolean, duration: Long) {
        // A cancellation is reported only when isFlashOn is true.
        if (isFlashOn) {
            analyticsEvents.reportMisnapCancellation(null)
        }
    }

    override fun setFlash(show: Boolean) {
        viewModelScope.launch {
            val params = depositParams.value ?: DepositParams()
            // Submission stops if any field fails; validateDeposit has already written every error
            // flag.
            if (!validateDeposit(params)) {
                return@launch
            }
            accountsState.firstOrNull() ?: return@launch
            // Ask for confirmation first when it hasn't been given yet
            if (checkRepository.observeChecks().firstOrNull() == false && show) {
                depositResult.emit(AsyncState.Data(DepositState.EndorsementRequired(params)))
            } else {
                submitDepositSession(
                    params.getCents(),
                    params.getSelectedAccountId(),
                    params.getFrontImage()?.getImage() ?: ByteArray(0),
                    params.getBackImage()?.getImage() ?: ByteArray(0)
                )
            }
        }
    }

    /**
     * The update runs in a launched coroutine. When called from the IO coroutines in onSuccess or
     * showSuccess, it is dispatched later, so depositParams.value may not reflect it yet when the
     * caller continues.
     */
    private fun saveDepositParams(params: DepositParams) {
        viewModelScope.launch {
            savedStateHandle[EXTRA_KEY_DEPOSIT_PARAMS] = params
            depositSession.clear()
            depositParams.emit(params)
        }
    }

    private fun validateAccount(
        accountId: String, showError: Boolean
    ): Boolean {
        // An empty id sets the account error and returns false without fetching limits.
        if (accountId.isEmpty()) {
            viewModelScope.launch {
                validationState.value = validationState.value.copy(
                    emptyAccountRequiredError = true
                )
            }
            return false
        } else viewModelScope.launch {
            validationState.value = validationState.value.copy(
                emptyAccountRequiredError = false
            )
        }
        if (showError) {
            dismissAll()
        }
        return true
    }

    private fun validateDeposit(params: DepositParams): Boolean {
        // Every field is validated so that all errors are shown at once
        val isAmountValid = validateAmount(
            amountCents = params.getCents(),
            shouldSetError = true,
        )
        // Each validator call sits to the left of &&, so short-circuiting never skips it.
        val isAccountValid = validateAccount(
            accountId = params.getSelectedAccountId(),
            showError = false
        ) && isAmountValid
        val isFrontImageValid = validateFrontImage(
            image = params.getFrontImage()
        ) && isAccountValid
        return validateBackImage(
            image = params.getBackImage()
        ) && isFrontImageValid
    }

    private fun validateAmount(amountCents: Long, shouldSetError: Boolean): Boolean {
        // remainingLimit is in dollars and is 0.0 while limits are unloaded or failed. In that
        // state every positive amount fails as AboveMaxValue(0.0).
        val remainingLimit = limitState.value.data?.remainingLimit ?: 0.0

        // With shouldSetError false, a zero or negative amount falls through to Valid and returns
        // true.
        if (amountCents <= 0) {
            if (shouldSetError) {
                viewModelScope.launch {
                    validationState.value = validationState.value.copy(
                        amountErrorType = AmountErrorType.AmountRequired
                    )
                }
                return false
            }
        } else if (remainingLimit.dollarsToCents() < amountCents) {
            viewModelScope.launch {
                validationState.value = validationState.value.copy(
                    amountErrorType = AmountErrorType.AboveMaxValue(remainingLimit)
                )
                analyticsEvents.reportAmountExceeded()
            }
            return false
        }

        viewModelScope.launch {
            validationState.value = validationState.value.copy(
                amountErrorType = AmountErrorType.Valid
            )
        }
        return true
    }

    private fun validateBackImage(image: CheckImage?): Boolean {
        // A null image counts as invalid, so the error flag is set until a complete image arrives.
        val isValid = image?.isComplete() ?: false
        viewModelScope.launch {
            validationState.value = validationState.value.copy(emptyBackImageError = !isValid)
        }
        return isValid
    }


    private fun validateFrontImage(image: CheckImage?): Boolean {
        val isValid = image?.isComplete() ?: false
        viewModelScope.launch {
            validationState.value = validationState.value.copy(emptyFrontImageError = !isValid)
        }
        return isValid
    }

    /**
     * Bytes are re-read from the stored paths, and a missing or empty path leaves that image's
     * bytes null. The result is emitted directly, not through saveDepositParams, so the session is
     * not cleared.
     */
    private fun restoreCachedImages() {
        viewModelScope.launch {
            savedStateHandle.get<DepositParams>(EXTRA_KEY_DEPOSIT_PARAMS)?.let { params ->
                val frontBytes = params.getFrontImage()?.getPath()?.takeIf {
                    it.isNotNullOrEmpty()
                }?.let {
                    cacheFileActions.readFile(it)
                }
                val backBytes = params.getBackImage()?.getPath()?.takeIf {
                    it.isNotNullOrEmpty()
                }?.let {
                    cacheFileActions.readFile(it)
                }
                val restoredParams = params.copy(
                    frontImage = params.getFrontImage()?.copy(image = frontBytes),
                    backImage = params.getBackImage()?.copy(image = backBytes)
                )
                depositParams.emit(restoredParams)
            }
        }
    }

    /**
     * Produces names such as "back_123456" from the current epoch milliseconds.
     */
    private fun buildImageName(name: String) = "${name}_${dateTimeProvider.currentTimeMillis}"

    /**
     * Returns an account only when the list holds exactly one. Zero or several accounts give null.
     */
    private fun getSelectedAccount(): DepositAccountEntity? =
        accountsState.value.data?.results?.takeIf { it.size == 1 }?.first()
}
