package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

/**
 * One shared instance, so every use is the same config.
 */
object PhoneTagDialogState : DialogConfig.ExtendedDialogConfig(
    iconResource = R.drawable.outline_error_24,
    isCancelable = false,
    richContentBuilder = PhoneTagContentBuilder::buildContent,
    rightButtonText = R.string.button_title.ofResource(),
    title = R.string.header_text.ofResource(),
)
