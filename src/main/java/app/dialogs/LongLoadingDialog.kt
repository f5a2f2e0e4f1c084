package app.dialogs

import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig

/**
 * Replaces the loading dialog when a check deposit takes longer than usual.
 */
object LongLoadingDialog : ExtendedDialogConfig(
    text = ofResource(R.string.deposit_long_loading_dialog_title),
    isCancelable = false,
    isLoaderVisible = true,
)
