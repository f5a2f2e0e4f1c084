/*
 * Configures a non-cancelable info dialog with an accent-styled heading, a description string
 * formatted with the given name, and a single ok button.
 */
package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText
import app.locals.Palette

internal class NameDialogState(private val name: String) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_info,
    textStyle = Palette.accent,
    text = TextSource.TextResource(R.string.small_business_bill_pay_rush_you_must),
    isCancelable = false,
    title = DialogText.ResourceText(
        TextSource.TextResource(R.string.small_business_bill_pay_rush_you_must_description, arrayOf(name))
    ),
    primaryText = R.string.ok.ofResource(),
)
