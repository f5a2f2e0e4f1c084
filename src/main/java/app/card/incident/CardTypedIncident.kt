package app.card.incident

import com.belrano.app.R
import app.core.common.TextSource.TextResource
import common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.DialogConfig.Message.PlainText
import app.locals.Palette

/**
 * Same dialog as the generic incident, except the message text depends on whether the physical
 * card was lost, stolen or damaged.
 */
class CardTypedIncident(incidentType: CardIncident.CreditCardBlock.PhysicalCardBlock, cardLast4Digits: String) :
    ExtendedDialogConfig(
        icon = R.drawable.ic_info_24px,
        iconColor = Palette.primaryCommerce,
        title = TextResource(R.string.scm_card__settings_incident_flow__typed_card_issue_title),
        false,
        message = PlainText(
            TextResource(
                id = when (incidentType) {
                    /**
                     * This when has no else branch, so it must cover every PhysicalCardBlock case.
                     * A new block type won't compile until it is given its own message.
                     */
                    CardIncident.CreditCardBlock.PhysicalCardBlock.LostPhysicalCard ->
                        R.string.scm_card__settings_incident_flow__typed_card_issue_message_lost

                    CardIncident.CreditCardBlock.PhysicalCardBlock.StolenPhysicalCard ->
                        R.string.scm_card__settings_incident_flow__typed_card_issue_message_stolen

                    CardIncident.CreditCardBlock.PhysicalCardBlock.DamagedPhysicalCard ->
                        R.string.scm_card__settings_incident_flow__typed_card_issue_message_damaged
                },
                args = arrayOf(cardLast4Digits),
            ),
        ),
        primaryButtonTitle = ofResource(R.string.action_ok),
    )
