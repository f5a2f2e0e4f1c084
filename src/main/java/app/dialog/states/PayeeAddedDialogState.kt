/*
 * Configures a non-cancelable dialog confirming that a payee was added, with buttons to open payee
 * details or cancel. payeeSlug is kept as a public property next to the dialog settings.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText

internal class PayeeAddedDialogState(
    private val payeeName: String,
    showSubtitle: Boolean,
    val payeeSlug: String
) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_forward,
    text = TextSource.TextResource(R.string.added_payee_dialog_title),
    isCancelable = false,
    title = if (showSubtitle) {
        /**
         * When showSubtitle is false, the title slot is null; otherwise the subtitle string is
         * formatted with payeeName.
         */
        DialogText.ResourceText(TextSource.TextResource(R.string.added_messy_payee_dialog_subtitle, arrayOf(payeeName)))
    } else {
        null
    },
    primaryText = R.string.button_payee_dialog_go_to_payee_details.ofResource(),
    secondaryText = R.string.button_cancel.ofResource(),
)
