/*
 * Describes a dialog that cannot be cancelled, for a lost, stolen or damaged physical card, with
 * OK as its only action. The message string is picked by block reason and formatted with the
 * card's last four digits.
 */
package app.card.incident

import com.belrano.app.R
import app.core.common.TextSource.TextResource
import app.core.common.ofResource
import app.dialog.DialogConfig.ExtendedDialogConfig
import app.dialog.DialogConfig.DialogText.PlainText
import app.locals.Palette

/**
 * The title resource goes in text, and the chosen message, with cardLast4Digits as its only format
 * argument, goes in title.
 */
class CardTypedIncident(incidentType: CardBlockReason.CreditCardBlock.PhysicalCardBlock, cardLast4Digits: String) :
    ExtendedDialogConfig(
        iconRes = R.drawable.ic_info_24px,
        textStyle = Palette.primaryCommerce,
        text = TextResource(R.string.scm_card__settings_incident_flow__typed_card_issue_title),
        isCancelable = false,
        title = PlainText(
            TextResource(
                when (incidentType) {
                    /**
                     * This when is used as an expression without else, so the compiler requires a
                     * branch for every PhysicalCardBlock value; a new reason fails to build until
                     * a string is mapped here.
                     */
                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.Lost ->
                        R.string.scm_card__settings_incident_flow__typed_card_issue_message_lost

                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.Stolen ->
                        R.string.scm_card__settings_incident_flow__typed_card_issue_message_stolen

                    CardBlockReason.CreditCardBlock.PhysicalCardBlock.Damaged ->
                        R.string.scm_card__settings_incident_flow__typed_card_issue_message_damaged
                },
                arrayOf(cardLast4Digits),
            ),
        ),
        primaryText = ofResource(R.string.action_ok),
    )
