/*
 * A non-cancelable error dialog config whose title and message resource ids are chosen for each
 * instance, with retry as the primary button and close as the secondary.
 */
package app.dialog.states

import app.core.common.TextSource
import app.dialog.DialogConfig

class ResourceRetryDialogState(private val titleRes: Int, private val messageRes: Int) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_error,
    text = TextSource.TextResource(titleRes),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(messageRes)),
    primaryText = TextSource.TextResource(R.string.button_retry),
    secondaryText = TextSource.TextResource(R.string.button_close)
)
