/*
 * Describes a dialog that cannot be cancelled, reporting a generic card problem; its message is
 * formatted with the card's last four digits and it offers only an OK action.
 */
package app.card.incident

import com.belrano.app.R
import app.core.common.TextSource.TextResource
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.DialogConfig.DialogText.PlainText
import app.locals.Palette

/**
 * The title resource is passed as text, and the formatted message is passed as title.
 */
class CardGenericIncident(cardLast4Digits: String) :
    ExtendedDialogConfig(
        iconRes = R.drawable.ic_info_24px,
        textStyle = Palette.primaryCommerce,
        text = TextResource(R.string.scm_card__settings_incident_flow__generic_card_issue_title),
        isCancelable = false,
        title = PlainText(
            TextResource(
                R.string.scm_card__settings_incident_flow__generic_card_issue_message,
                arrayOf(cardLast4Digits),
            ),
        ),
        primaryText = ofResource(R.string.action_ok),
    )
