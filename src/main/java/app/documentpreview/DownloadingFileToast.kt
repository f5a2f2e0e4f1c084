/*
 * Describes an info toast shown at the bottom of the screen. Its text resource is formatted with
 * the name of the file being downloaded.
 */
package app.documentpreview

import app.core.common.TextSource
import app.dialog.DialogConfig
import app.locals.Palette
import app.support.Alignment
import com.belrano.app.widgets.dialog.ToastType
import com.belrano.app.R

/**
 * As a data class, two toasts for the same file name compare equal.
 */
data class DownloadingFileToast(val fileName: String): DialogConfig.ToastDialogConfig(
    iconRes = R.drawable.ic_wifi_on,
    textStyle = Palette.surface,
    text = TextSource.TextResource(
        data = R.string.downloading_file_please_wait,
        formatArgs = arrayOf(fileName)
    ),
    alignment = Alignment.BOTTOM,
    toastType = ToastType.Info
)
