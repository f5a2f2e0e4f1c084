package app.cards4

import app.core.common.TextSource
import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import com.belrano.app.R

/**
 * There is only one instance. It sets two button texts, the second being the generic dismiss
 * string.
 */
object InfoDialogState : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_txt_file,
    textStyle = Palette.surface,
    text = ofResource(R.string.movements_info_dialog_title),
    isCancelable = false,
    isDismissible = false,
    title = DialogConfig.DialogText.ResourceText(TextSource.TextResource(R.string.movements_info_dialog_body)),
    primaryText = ofResource(R.string.movements_info_dialog_button),
    secondaryText = ofResource(R.string.generic_dismiss),
)
