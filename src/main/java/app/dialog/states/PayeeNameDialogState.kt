/*
 * Configures a non-cancelable info dialog with an accent-styled heading about closing a
 * supported-currency payee. Its description is formatted with the payee name, and one got-it
 * button dismisses it.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText
import app.locals.Palette

internal class PayeeNameDialogState(private val payeeName: String) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_info,
    textStyle = Palette.accent,
    text = TextSource.TextResource(R.string.dialog_title_closing_supported_currency_payee),
    isCancelable = false,
    title = DialogText.ResourceText(
        TextSource.TextResource(R.string.dialog_description_closing_supported_currency_payee, arrayOf(payeeName))
    ),
    primaryText = R.string.button_got_it.ofResource(),
)
