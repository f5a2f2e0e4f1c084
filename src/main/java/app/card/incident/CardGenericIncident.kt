package app.card.incident

import com.belrano.app.R
import app.core.common.TextSource.TextResource
import common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.DialogConfig.Message.PlainText
import app.locals.Palette

/**
 * Info dialog for a card issue with no specific type. The last four digits fill the message's
 * format argument, and OK is the only button.
 */
class CardGenericIncident(cardLast4Digits: String) :
    ExtendedDialogConfig(
        icon = R.drawable.ic_info_24px,
        iconColor = Palette.primaryCommerce,
        title = TextResource(R.string.scm_card__settings_incident_flow__generic_card_issue_title),
        false,
        message = PlainText(
            TextResource(
                id = R.string.scm_card__settings_incident_flow__generic_card_issue_message,
                args = arrayOf(cardLast4Digits),
            ),
        ),
        primaryButtonTitle = ofResource(R.string.action_ok),
    )
