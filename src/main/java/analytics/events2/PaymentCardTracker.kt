/*
 * Reports card issuing events: choosing a physical or virtual card, tapping and confirming issue
 * card, editing spend limits and picking a cardholder. The nested enums hold the display text sent
 * as map values. Renaming a constant therefore leaves reports unchanged, while editing its text
 * changes them. Maps are built with mutableMapOf and apply so that optional entries can be left
 * out instead of sent as null.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter

class PaymentCardTracker(private val reporter: AnalyticsReporter) {

    // --- Enums ---

    enum class CardType(val text: String) {
        Physical("Physical"),
        Virtual("Virtual"),
    }

    enum class CardProduct(val text: String) {
        CreditCard("Credit Card"),
        DebitCard("Debit Card"),
    }

    enum class CardSource(val text: String) {
        CardManagement("Card management screen"),
    }

    // --- Tracking Methods ---

    fun trackCardTypeClick(type: CardType, product: CardProduct) {
        reporter.report(
            eventName = "Card type click",
            message = "User selects physical vs virtual card",
            map = mutableMapOf<String, Any>().apply {
                // For example, CreditCard with Virtual gives the map {"Product": "Credit Card",
                // "Type": "Virtual"}.
                put("Product", product.text)
                put("Type", type.text)
            }
        )
    }

    fun trackIssueCardCta(source: CardSource, product: CardProduct?) {
        reporter.report(
            eventName = "Issue card CTA click",
            message = "User taps 'issue card' CTA (via card management flow) OR toggles 'issue cards' on (via invite user flow)",
            map = mutableMapOf<String, Any>().apply {
                // A null product omits the "Product" key entirely, so the map may hold only
                // "Source".
                if (product != null) put("Product", product.text)
                put("Source", source.text)
            }
        )
    }

    fun trackIssueCardConfirm(product: CardProduct) {
        reporter.report(
            eventName = "Issue card confirm click",
            message = "User clicks 'issue card' on the 'confirm details' screen",
            map = mutableMapOf<String, Any>().apply {
                put("Product", product.text)
            }
        )
    }

    fun trackSpendRuleClick(
        monthlySpendLimit: Double,
        dailySpendLimit: Double,
        toggleAtmAccess: Boolean?
    ) {
        reporter.report(
            eventName = "Add spend rule click",
            message = "User clicks 'edit' on 'edit spending limits' screen",
            map = mutableMapOf<String, Any>().apply {
                // Limits go in as Double numbers, not text. A null toggleAtmAccess leaves out the
                // "Toggle ATM Access" key rather than recording false.
                put("Monthly Spend Limit", monthlySpendLimit)
                put("Daily Spend Limit", dailySpendLimit)
                if (toggleAtmAccess != null) {
                    put("Toggle ATM Access", toggleAtmAccess)
                }
            }
        )
    }

    fun trackCardholderSelect() {
        // No map is sent, so the chosen user is not recorded.
        reporter.report(
            eventName = "Select cardholder click",
            message = "User selects which additional user they want to issue a card to"
        )
    }
}
