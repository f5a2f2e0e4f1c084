/*
 * Forwards session callbacks to the invite reporter: a session change reports a skip, and updated
 * keys report the selection, keeping only CardType elements.
 */
package app.cardselection2

import analytics.events2.InviteUserReporter
import app.models.CardType
import app.ui.base.BaseViewModel
import session.SessionListener

class CardSelectionTracker(
    private val analyticsEvents: InviteUserReporter
) : BaseViewModel(), SessionListener {

    override fun onSessionChanged() = analyticsEvents.reportCardSelectionSkip()

    override fun onKeysUpdated(selectedCards: Set<*>) = analyticsEvents.reportCardSelection(selectedCards.filterIsInstance<CardType>().toSet())

}
