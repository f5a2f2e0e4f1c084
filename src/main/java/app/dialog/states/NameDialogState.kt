package app.dialog.states

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.dialog.DialogConfig.DialogText
import app.locals.Palette

/**
 * Info dialog with an accent-tinted icon. name is the description's only format argument, and
 * outside touches do not dismiss it.
 */
internal class NameDialogState(private val name: String) : DialogConfig.ExtendedDialogConfig(
    dialogIcon = R.drawable.ic_info,
    iconTint = Palette.accent,
    title = TextSource.TextResource(R.string.small_business_bill_pay_rush_you_must),
    canceledOnTouchOutside = false,
    message = DialogText.ResourceText(
        TextSource.TextResource(R.string.small_business_bill_pay_rush_you_must_description, arrayOf(name))
    ),
    positiveButtonTitle = R.string.ok.ofResource(),
)
