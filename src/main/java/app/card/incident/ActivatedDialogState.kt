package app.card.incident

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette
import com.belrano.app.R

/**
 * The two button texts after the body depend on isCreditCard. Credit cards get button_ok first and
 * no second text. Otherwise card_activated_dialog_action comes first and button_ok second.
 * Equality and the hash use only isCreditCard.
 */
data class ActivatedDialogState(private val isCreditCard: Boolean) : DialogConfig.ExtendedDialogConfig(
    iconRes = R.drawable.ic_dialog_info,
    textStyle = Palette.primaryColor,
    text = ofResource(R.string.card_activated_dialog_title),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(R.string.card_activated_dialog_message)),
    primaryText = if (isCreditCard) ofResource(R.string.button_ok) else ofResource(R.string.card_activated_dialog_action),
    secondaryText = if (isCreditCard) null else ofResource(R.string.button_ok),
)
