package events

import app.models.BusinessOwnerEntity

/**
 * What the account access list does when the user asks to invite someone: show the business
 * owners to pick from, or go straight to the invite form.
 */
sealed class SheetEvent {
    data object DismissEvent : SheetEvent()

    data class ShowSheetEvent(val owners: List<BusinessOwnerEntity>) : SheetEvent()
}
