package app.feedback

import androidx.compose.ui.unit.dp
import com.belrano.app.R
import app.core.common.TextSource
import app.dialog.DialogConfig
import app.locals.Palette
import app.support.ToastAlignment
import com.belrano.app.widgets.dialog.ToastType

/**
 * Only the title varies. The icon, colour, bottom alignment and Success type are the same for
 * every use.
 */
class SuccessToast(
    title: TextSource,
) : DialogConfig.ToastDialogConfig(
        icon = R.drawable.checkmark_round,
        iconColor = Palette.successColor(),
        title = title,
        alignment = ToastAlignment.BOTTOM,
        defaultDuration = 22.dp,
        type = ToastType.Success,
    )
