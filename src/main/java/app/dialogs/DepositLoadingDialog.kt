package app.dialogs

import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Shown while a check deposit uploads; the upload progress, in percent, goes to [progressFlow].
 */
object DepositLoadingDialog : ExtendedDialogConfig(
    text = ofResource(R.string.deposit_loading_dialog_title),
    isCancelable = false,
    isLoaderVisible = true,
) {
    private val progress = MutableStateFlow(0)

    fun progressFlow(): MutableStateFlow<Int> = progress
}
