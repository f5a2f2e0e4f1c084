/*
 * The upload progress dialog, whose progress starts as null.
 */
package billdetails.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The bill upload dialog; its loader follows [progress].
 */
object BillUploadInProgressDialogState : DialogConfig.ProgressDialogConfig(
    progressState = MutableStateFlow(null),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.bill_upload_in_progress_title)),
) {
    /**
     * Returns the same flow that was passed as progressState, so writes here reach the dialog.
     */
    val progress: MutableStateFlow<Int?> get() = progressState
}
