package app.feedback

import app.core.common.TextSource
import app.dialog.DialogConfig
import app.support.Alignment
import com.belrano.app.R
import com.belrano.app.widgets.dialog.ToastType

/**
 * The toast that confirms biometric login was turned on (from Sign-in and security, or from the offer on the main
 * tabs); it hides itself, so the page stays usable.
 */
class LoadBillsEvent : DialogConfig.ToastDialogConfig(
    text = TextSource.TextResource(R.string.saved),
    alignment = Alignment.BOTTOM,
    toastType = ToastType.Success,
)
