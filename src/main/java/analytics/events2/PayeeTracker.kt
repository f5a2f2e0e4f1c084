/*
 * Reports payee list and payee management events, from viewing and searching the list to adding,
 * editing, activating, deleting and saving payees, and sending a payment. Methods that take a
 * payee id put it in the map under a key that depends on the action: "activated", "deleted" or
 * "selected". They substitute "Unknown" when the id is null.
 */
package analytics.events2

import app.analytics7.AnalyticsReporter
import billing.PaymentMethod

class PayeeTracker(private val reporter: AnalyticsReporter) : ScreenTracker() {

    override fun trackScreenView() = reporter.report(
        eventName = "Payees list",
        message = "User viewed Payees",
    )

    fun trackPayeeActivate(payeeId: String?) =
        reporter.report(
            eventName = "payee activate",
            message = "User activates a payee",
            map = mapOf("activated" to (payeeId ?: "Unknown"))
        )

    fun trackAddPayeeClick() =
        reporter.report(
            eventName = "payee add",
            message = "User taps adds a new payee",
        )

    fun trackPayeeDeleted(payeeId: String?) =
        reporter.report(
            eventName = "payee Deleted",
            message = "payee has been deleted",
            map = mapOf("deleted" to (payeeId ?: "Unknown"))
        )

    fun trackPayeeEdit(payeeId: String?) =
        reporter.report(
            eventName = "payee edit",
            message = "User taps edits payee details",
            map = mapOf("selected" to (payeeId ?: "Unknown"))
        )

    /**
     * Maps each PaymentMethod to a label under the "payee type" key; for example, INTL_PAYMENT
     * gives "International" and E_PAYMENT gives "RPPS". The when has no else branch, so a new
     * PaymentMethod constant needs a label before this compiles.
     */
    fun trackPayeeSave(paymentMethod: PaymentMethod) = reporter.report(
        eventName = "payee save and activate",
        message = "User successfully saves a payee",
        map = mapOf("payee type" to when(paymentMethod) {
            PaymentMethod.ACH_WIRE -> "ACH/Wire"
            PaymentMethod.CHECK -> "Check"
            PaymentMethod.E_PAYMENT -> "RPPS"
            PaymentMethod.INTL_PAYMENT -> "International"
            PaymentMethod.BELRANO_PAY -> "Examplebank Pay(EBP)"
        })
    )

    /**
     * Carries no error detail; only the event name distinguishes it from trackPayeesListFetched.
     */
    fun trackPayeesListError() =
        reporter.report(
            eventName = "fetch payees list error",
            message = "payees list not fetched",
            )


    fun trackPayeesListFetched() =
        reporter.report(
            eventName = "fetch payees list",
            message = "payees list fetched",
        )

    fun trackPayeeSearch() =
        reporter.report(
            eventName = "payee search",
            message = "User searches for a payee",
        )

    fun trackPaymentSent() = reporter.report(
        eventName = "send payment",
        message = "User initiates payment",
    )
  }
