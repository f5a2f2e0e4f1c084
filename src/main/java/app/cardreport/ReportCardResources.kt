/*
 * Builds the user-facing strings for the card-report screen from Android string resources. It
 * picks text by block reason and assembles a header line from a shipping address. createLabel,
 * formatSubtitle and formatMessage each branch on the reason. formatTitle flattens either address
 * variant into one display string.
 */
package app.cardreport

import android.content.Context
import app.R
import app.card.incident.CardBlockReason
import app.card.incident.CardBlockReason.CreditCardBlock.PhysicalCardBlock
import app.card.incident.CardBlockReason.CreditCardBlock.VirtualCardBlock
import app.card.incident.CardBlockReason.DebitCardBlock
import app.cardreport.ShippingAddress.ShippingAddressCC
import app.cardreport.ShippingAddress.ShippingAddressDC

class ReportCardResources(private val context: Context) : LabelFormatter {

    /**
     * Returns the subtitle, blocking option and blocking reason strings; the reason string is
     * shared by every case, and Damaged reuses the lost-card texts.
     */
    override fun createLabel(cardIncidentType: CardBlockReason) =
        when (cardIncidentType) {
            DebitCardBlock.Lost,
            PhysicalCardBlock.Lost ->
                ReportCardPageTestKeys(
                    context.getString(R.string.card_features_fraud_screen_subtitle_report_lost_card),
                    context.getString(R.string.card_features_fraud_screen_blocking_option_report_lost_card),
                    context.getString(R.string.card_features_fraud_screen_blocking_reason_report_card)
                )
            DebitCardBlock.Stolen,
            PhysicalCardBlock.Stolen,
            VirtualCardBlock.Stolen ->
                ReportCardPageTestKeys(
                    context.getString(R.string.card_features_fraud_screen_subtitle_report_stolen_card),
                    context.getString(R.string.card_features_fraud_screen_blocking_option_report_stolen_card),
                    context.getString(R.string.card_features_fraud_screen_blocking_reason_report_card)
                )
            PhysicalCardBlock.Damaged ->
                ReportCardPageTestKeys(
                    context.getString(R.string.card_features_fraud_screen_subtitle_report_lost_card),
                    context.getString(R.string.card_features_fraud_screen_blocking_option_report_lost_card),
                    context.getString(R.string.card_features_fraud_screen_blocking_reason_report_card)
                )
        }

    /**
     * A CC address is returned as is, or as an empty string when null. A DC address keeps only the
     * text before its first comma, then appends apartment, city, state and zip. For example,
     * address 12 Main St, Unit 9 with apt 4B, city Austin, state TX and zip 78701 gives 12 Main
     * St, 4B, a line break, then Austin, TX 78701.
     */
    override fun formatTitle(shippingAddress: ShippingAddress): String {
        val builder = StringBuilder()
        return when (shippingAddress) {
            is ShippingAddressCC -> {
                shippingAddress.address ?: ""
            }
            is ShippingAddressDC -> {
                shippingAddress.address?.let {
                    val tokenIndex = it.indexOf(",")
                    if (tokenIndex >= 0) {
                        builder.append(it.substring(0, tokenIndex))
                    } else {
                        builder.append(it)
                    }

                    // The line break goes after the apartment when there is one, otherwise
                    // directly after the street part.
                    if (shippingAddress.aptOrSuite == null)
                        builder.append("\n")
                }

                shippingAddress.aptOrSuite?.let {
                    builder.append(", $it")
                    builder.append("\n")
                }

                // With only a city present this leaves Austin followed by a comma and space, which
                // the regex below trims; a state without a zip keeps its trailing space.
                shippingAddress.city?.let { builder.append("$it, ") }
                shippingAddress.state?.let { builder.append("$it ") }
                shippingAddress.zip?.let { builder.append(it) }

                // Drop a trailing separator left when state and zip are missing
                builder.replace(Regex(", $"), "")
            }
        }
    }

    /**
     * Only a stolen virtual card gets its own title; every other reason shares the fraud screen
     * title.
     */
    override fun formatSubtitle(cardIncidentType: CardBlockReason) =
        when (cardIncidentType) {
            VirtualCardBlock.Stolen ->
                context.getString(R.string.card_features_title_report_card)
            else ->
                context.getString(R.string.card_features_fraud_screen_title)
        }

    /**
     * Debit and physical lost or stolen reasons switch to a default text when no digits are known.
     * Damaged never uses the digits, and a stolen virtual card always formats them, even when they
     * are empty.
     */
    override fun formatMessage(cardIncidentType: CardBlockReason, last4Digits: String) =
        when (cardIncidentType) {
            DebitCardBlock.Lost,
            DebitCardBlock.Stolen -> {
                if (last4Digits.isNotEmpty()) context.getString(
                    R.string.card_blocks_optional_card_pane_debit_description,
                    last4Digits
                )
                else context.getString(R.string.card_blocks_optional_card_pane_debit_default_description)
            }
            PhysicalCardBlock.Lost,
            PhysicalCardBlock.Stolen -> {
                if (last4Digits.isNotEmpty()) context.getString(
                    R.string.card_features_fraud_screen_title_description_report_card,
                    last4Digits
                )
                else context.getString(R.string.card_features_fraud_screen_title_description_report_card_default)
            }
            PhysicalCardBlock.Damaged -> context.getString(R.string.card_features_fraud_screen_title_description_report_damaged_card)
            VirtualCardBlock.Stolen ->
                context.getString(
                    R.string.card_features_title_description_report_card,
                    last4Digits
                )
        }
}
