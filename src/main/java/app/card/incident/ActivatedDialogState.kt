package app.card.incident

import app.core.common.ofResource
import app.dialog.DialogConfig
import app.locals.Palette

/**
 * The two button texts after the body depend on isCreditCard. Credit cards get 2132018064 first and
 * no second text. Otherwise 2132017865 comes first and 2132018064 second.
 * Equality and the hash use only isCreditCard.
 */
data class ActivatedDialogState(private val isCreditCard: Boolean) : DialogConfig.ExtendedDialogConfig(
    iconRes = 2131231051,
    textStyle = Palette.primaryColor,
    text = ofResource(2132017848),
    isCancelable = false,
    title = DialogConfig.DialogText.ResourceText(ofResource(2132017847)),
    primaryText = if (isCreditCard) ofResource(2132018064) else ofResource(2132017865),
    secondaryText = if (isCreditCard) null else ofResource(2132018064),
)
