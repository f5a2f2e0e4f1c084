package payment.tracker.steps

import app.payment5.TransactionPaymentTrackerEntity.StepEntity
import app.ui.listitem.ListItem

/**
 * Turns payment tracker steps into the rows of the tracker list.
 */
interface TrackerItemMapper {
    fun toItems(trackerSteps: List<StepEntity>): List<ListItem>
}
