/*
 * Scanner output comes in through onSuccess and showSuccess as a ScanResult.Success. Failures come
 * in through showErrorReason, with the scanner mode and an ErrorReason. The screen's parts read
 * the state flows: paged deposit accounts and the amount limit as AsyncState, the deposit result,
 * the nullable deposit params and the input validation state.
 */
package app.accounts.nav

import analytics.events2.DepositCheckReporter
import app.core.common.AsyncState
import app.deposit3.DepositAccountEntity
import app.deposit4.DepositAmountLimitEntity
import app.deposit6.DepositInputValidationState
import app.deposit6.DepositState
import app.ui.base.DataCallback
import com.belrano.app.ui.pages.depositcheck.shared.DepositParams
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import paging.PagingEntity

/**
 * Screen contract for scanning, extending DataCallback: success and result display, loading,
 * flash, enabled and timer control, mode-specific alerts, options and error reasons, a payment
 * prompt, and the state flows of the screen's parts.
 */
interface ScannerScreen : DataCallback {
    val manualHideState: StateFlow<Boolean>
    val accountsState: StateFlow<AsyncState<PagingEntity<DepositAccountEntity>>>
    val limitState: StateFlow<AsyncState<DepositAmountLimitEntity>>
    val depositResult: StateFlow<AsyncState<DepositState>>
    val processingState: StateFlow<Boolean>
    /**
     * Nullable, so the params may be absent before they are set.
     */
    val depositParams: StateFlow<DepositParams?>
    val validationState: StateFlow<DepositInputValidationState>

    fun clearResults()
    fun dismissAll()
    fun onSuccess(scanResult: ScannerActivityResultContract.ScanResult.Success)
    fun navigateBack()
    fun hideLoading()
    fun setLoading(processing: Boolean)
    fun restart()
    fun onBack()
    fun setFlash(show: Boolean)
    fun setEnabled(hint: Boolean)
    /**
     * Takes an amount in cents as a Long, together with a flag for whether to validate it.
     */
    fun setTimer(cents: Long, shouldValidate: Boolean)
    fun showAlert(scannerMode: ScannerActivityResultContract.ScannerMode)
    /**
     * The mode is nullable here and in showErrorReason, but required in showAlert.
     */
    fun showOption(scannerMode: ScannerActivityResultContract.ScannerMode?)
    fun showErrorReason(
        scannerMode: ScannerActivityResultContract.ScannerMode?,
        scannerError: ScannerActivityResultContract.ErrorReason
    )
    fun showText(selectedAccountId: String)
    /**
     * The only member that returns a plain Flow rather than a StateFlow, and its values are
     * untyped.
     */
    fun getHintFlow(): Flow<Any?>
    /**
     * Takes a first-check-deposit action from DepositCheckReporter.
     */
    fun showPaymentPrompt(actions: DepositCheckReporter.FirstCheckDepositAction)
    fun showSuccess(scanResult: ScannerActivityResultContract.ScanResult.Success)
    fun onFlashToggle(isFlashOn: Boolean, duration: Long)
}
