/*
 * The presenter drives dialogs, results, the torch and the countdown through these calls, while
 * the screen collects the state flows. setListener hands over the ActivityResultLauncher that
 * starts the scanner with a ScanInput.
 */
package app.accounts.nav

import androidx.activity.result.ActivityResultLauncher
import app.core.common.AsyncState
import app.deposit5.AmountState
import app.deposit5.ImageErrors
import app.deposit5.InputParams
import app.dialog.DialogConfig
import app.ui.amount.AmountController
import app.ui.base.PresenterContract
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.misnaplibrary.main.ScannerActivityResultContract
import kotlinx.coroutines.flow.StateFlow
import ui.productstate.ProductStateInfo

/**
 * View contract for scanning: shows and hides dialogs by DialogConfig, reports results and capture
 * completion, controls the torch and countdown, and exposes the screen's state flows alongside
 * navigation and listener setup.
 */
interface ScannerView : PresenterContract {

    fun showDialog(dialogUiState: DialogConfig)

    fun hideDialog(dialogUiState: DialogConfig)

    fun showScanResult(scanResult: ScannerActivityResultContract.ScanResult)

    fun refresh()

    fun setTorchEnabled(enabled: Boolean)

    fun showMessage(selectedAccountId: String)

    /**
     * An AmountController, the same type that rememberAmountController saves across the back
     * stack.
     */
    val navigator: AmountController

    fun updateCountdown(countdown: Long)

    /**
     * Both carry a DialogConfig, the same type that showDialog, hideDialog and showBottomSheet
     * take.
     */
    val cameraFlow: StateFlow<DialogConfig>
    val progressFlow: StateFlow<DialogConfig>
    /**
     * scanFlow and timerFlow are nullable, unlike the other flows here.
     */
    val scanFlow: StateFlow<ProductStateInfo?>
    val timerFlow: StateFlow<InputParams?>
    val flashFlow: StateFlow<AsyncState<AmountState>>
    val documentTypeFlow: StateFlow<AsyncState<List<BottomSheetItem>>>
    val feedbackFlow: StateFlow<ImageErrors>

    fun setListener(scannerLauncher: ActivityResultLauncher<ScannerActivityResultContract.ScanInput>)

    fun showBottomSheet(dialogUiState: DialogConfig)

    fun showResultDetail(scanMode: ScannerActivityResultContract.ScannerMode)

    /**
     * Takes whether capture is enabled with a Long countdown, the same type updateCountdown takes.
     */
    fun onCaptureFinished(enabled: Boolean, countdown: Long)

    fun onCancel()
}
