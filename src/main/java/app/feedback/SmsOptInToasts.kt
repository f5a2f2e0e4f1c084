/*
 * Three bottom-aligned toast configs for an SMS opt-in choice, differing in text and toast type:
 * Success for agreeing, Info for declining, Error for a failure. Each is an object, so one
 * instance is shared.
 */
package app.feedback

import app.core.common.TextSource
import app.dialog.DialogConfig
import app.support.Alignment
import com.belrano.app.R
import com.belrano.app.widgets.dialog.ToastType

object SmsAgreeToast : DialogConfig.ToastDialogConfig(
    text = TextSource.TextResource(R.string.sms_opt_in_toast_agree),
    alignment = Alignment.BOTTOM,
    toastType = ToastType.Success,
)

object SmsNoThanksToast : DialogConfig.ToastDialogConfig(
    text = TextSource.TextResource(R.string.sms_opt_in_toast_no_thanks),
    alignment = Alignment.BOTTOM,
    toastType = ToastType.Info,
)

/**
 * The only one of the three that sets an icon.
 */
object SmsErrorToast : DialogConfig.ToastDialogConfig(
    iconRes = R.drawable.ic_error,
    text = TextSource.TextResource(R.string.sms_opt_in_toast_error),
    alignment = Alignment.BOTTOM,
    toastType = ToastType.Error,
)
