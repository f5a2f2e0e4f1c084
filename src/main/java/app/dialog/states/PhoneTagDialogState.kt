/*
 * Defines one shared, non-cancelable dialog whose subtitle PhoneTagContentBuilder builds and which
 * has only a primary button.
 */
package app.dialog.states

import app.core.common.ofResource
import app.dialog.DialogConfig

object PhoneTagDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.outline_error_24,
    isCancelable = false,
    buildSubtitle = PhoneTagContentBuilder::buildContent,
    primaryText = R.string.button_title.ofResource(),
    text = R.string.header_text.ofResource(),
)
