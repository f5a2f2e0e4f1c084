package app.cardreport

import app.card.incident.CardBlockReason

/**
 * The report page's texts for an incident: its message, subtitle, shipping address and test keys.
 */
interface LabelFormatter {
    fun formatMessage(cardIncidentType: CardBlockReason, last4Digits: String): String

    fun formatSubtitle(cardIncidentType: CardBlockReason): String

    fun formatTitle(shippingAddress: ShippingAddress): String

    fun createLabel(cardIncidentType: CardBlockReason): ReportCardPageTestKeys
}
