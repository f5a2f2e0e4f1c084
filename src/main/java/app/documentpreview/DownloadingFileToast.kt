package app.documentpreview

import app.core.common.TextSource
import app.dialog.DialogConfig
import app.locals.Palette
import app.support.Alignment
import com.belrano.app.widgets.dialog.ToastType

/**
 * fileName fills the string's format argument, and the toast is shown at the bottom as an info
 * toast.
 */
data class DownloadingFileToast(val fileName: String): DialogConfig.ToastDialogConfig(
    drawableRes = R.drawable.ic_wifi_on,
    secondaryIconTint = Palette.surface,
    text = TextSource.TextResource(
        valueRes = R.string.downloading_file_please_wait,
        args = arrayOf(fileName)
    ),
    alignment = Alignment.BOTTOM,
    type = ToastType.Info
)
