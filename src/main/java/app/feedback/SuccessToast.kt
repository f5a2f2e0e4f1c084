/*
 * Ready-made success toast: it passes the given title to ToastDialogConfig with a fixed checkmark
 * icon, success text style, 22dp icon and bottom alignment.
 */
package app.feedback

import androidx.compose.ui.unit.dp
import com.belrano.app.R
import app.core.common.TextSource
import app.dialog.DialogConfig
import app.locals.Palette
import app.support.Alignment
import com.belrano.app.widgets.dialog.ToastType

class SuccessToast(
    title: TextSource,
) : DialogConfig.ToastDialogConfig(
        iconRes = R.drawable.checkmark_round,
        textStyle = Palette.successColor(),
        text = title,
        alignment = Alignment.BOTTOM,
        icon = 22.dp,
        toastType = ToastType.Success,
    )
