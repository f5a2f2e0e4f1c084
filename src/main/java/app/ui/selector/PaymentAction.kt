/*
 * Requests a payment screen: create, optionally seeded with account or bill slugs, or edit an
 * existing payment.
 */
package app.ui.selector

sealed class PaymentAction {
    data class Create(
        val accountSlug: String? = null,
        val billSlug: String? = null
    ) : PaymentAction()

    data class EditDomestic(val paymentSlug: String) : PaymentAction()
    data class EditInternational(val paymentSlug: String) : PaymentAction()
}
