/*
 * Screen state read by the report presenter; the defaults mean no block reason, no results yet and
 * no card digits.
 */
package app.cardreport

import app.card.incident.CardBlockReason
import app.core.common.AsyncState

data class ReportCardState(
    val cardIncidentType: CardBlockReason? = null,
    val reportResult: AsyncState<Unit> = AsyncState.Empty,
    val shippingAddress: AsyncState<ShippingAddress> = AsyncState.Empty,
    val last4Digits: String = ""
)
