/*
 * Sends analytics events for inviting another user: the card selection, the owner tap, the plus
 * button, the invite tap and the skip. Each method is an expression body that returns whatever
 * reporter.report returns.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import app.models.CardType

class InviteUserReporter(
    private val reporter: AnalyticsReporter,
) {
    /**
     * Each of the four card types becomes its own Boolean flag through a set lookup, so an empty
     * set sends all four as false, and other elements do not change the params. Example:
     * {DEBIT_VIRTUAL, CREDIT_PHYSICAL} gives true only for Virtual Debit and Physical Credit.
     */
    fun reportCardSelection(selectedCards: Set<CardType>) =
        reporter.report(
            eventName = "Invite additional user cards select",
            eventDescription = "When the client clicks 'Next' on the card selection screen",
            eventParams =
                mapOf(
                    "Physical Debit Card selected" to selectedCards.contains(CardType.DEBIT_PHYSICAL),
                    "Virtual Debit Card selected" to selectedCards.contains(CardType.DEBIT_VIRTUAL),
                    "Physical Credit Card selected" to selectedCards.contains(CardType.CREDIT_PHYSICAL),
                    "Virtual Credit Card selected" to selectedCards.contains(CardType.CREDIT_VIRTUAL),
                ),
        )

    /**
     * The Boolean is sent under the "Beneficial owner" key.
     */
    fun reportBeneficialOwnerTap(isBeneficialOwner: Boolean) =
        reporter.report(
            eventName = "New user/business owner tapped”",
            eventDescription = "New user/business owner tapped",
            eventParams = mapOf("Beneficial owner" to isBeneficialOwner),
        )

    fun reportPlusButtonTap() =
        reporter.report(
            eventName = "Invite additional user plus button tapped",
            eventDescription = "Invite additional user plus button tapped",
        )

    /**
     * issueCard is sent under the key "IssueCard", with no other params.
     */
    fun reportInviteTap(issueCard: Boolean) =
        reporter.report(
            eventName = "Invite user tapped",
            eventDescription = "Invite user tapped",
            eventParams = mapOf("IssueCard" to issueCard),
        )

    /**
     * Fixed event with no params, sent instead of the card selection event when the user skips
     * that step.
     */
    fun reportCardSelectionSkip() =
        reporter.report(
            eventName = "Invite additional user cards select skip",
            eventDescription = "When the client clicks 'Skip' on the card selection screen",
        )
}
