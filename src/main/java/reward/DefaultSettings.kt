package reward

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * The dialog shown once rewards were redeemed.
 */
object DefaultSettings : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.textPrimary(),
    text = ofResource(2132019060),
    title = DialogConfig.DialogText.ResourceText(ofResource(2132019059)),
    primaryText = ofResource(2132018064),
)
