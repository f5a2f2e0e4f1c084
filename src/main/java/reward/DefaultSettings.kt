package reward

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import com.belrano.app.R

/**
 * The dialog shown once rewards were redeemed.
 */
object DefaultSettings : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.textPrimary(),
    text = ofResource(R.string.reward_settings_title),
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.reward_settings_message)),
    primaryText = ofResource(R.string.button_ok),
)
