package billdetails.ui

import app.core.common.ofResource
import app.dialog.DialogConfig
import com.belrano.app.R

/**
 * The picked bill file is larger than the upload limit.
 */
object BillDetailsErrorState : DialogConfig.ExtendedDialogConfig(
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.bill_upload_too_large_title)),
    text = ofResource(R.string.bill_upload_too_large_body),
    primaryText = ofResource(R.string.button_ok),
)
