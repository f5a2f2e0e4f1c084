package billdetails.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

/**
 * Shown while the uploaded bill is read; its button lets the user enter the details by hand.
 */
object UploadDialogState : DialogConfig.ExtendedDialogConfig(
    isCancelable = false,
    isLoaderVisible = true,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.bill_upload_reading_title)),
    text = ofResource(R.string.bill_upload_reading_body),
    primaryText = ofResource(R.string.bill_upload_enter_manually),
)
