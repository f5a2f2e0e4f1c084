/*
 * Reports user actions and load errors in the checking tab's transaction details panel as named
 * analytics events; only the error and payment-view events add attributes.
 */
package app.analytics3

import app.analytics7.AnalyticsReporter

class TransactionEvents(private val reporter: AnalyticsReporter) {
    fun trackDetailsClick() = reporter.report(
        "Transaction details click",
        "User clicked on a transaction details panel in the checking tab.",
    )

    fun trackDetailsClose() = reporter.report(
        "Transaction details close",
        "User closed transaction details panel in the checking tab.",
    )

    /**
     * The caller's error message goes into the "message" attribute as-is; the description stays
     * fixed.
     */
    fun trackDetailError(errorMessage: String) = reporter.report(
        "Transaction detail error",
        "Error loading transactions page",
        mapOf("message" to errorMessage)
    )

    fun trackCheckImagesClick() = reporter.report(
        "Transaction details check images click",
        "User clicked on the check images associated with the transaction from the " +
                "transaction details panel.",
    )

    fun trackPaymentClick() = reporter.report(
        "Transaction details payment click",
        "User clicked on the payments associated with the transaction from the " +
                "transaction details panel.",
    )

    /**
     * Both payment and source go out unchanged as attributes, so the caller decides their format.
     */
    fun trackPaymentView(payment: String, source: String) = reporter.report(
        "Payment view",
        "User entered on the payments view.",
        mapOf("payment" to payment, "source" to source),
    )
}
