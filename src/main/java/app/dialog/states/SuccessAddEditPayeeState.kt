/*
 * Holds a payee slug, a PaymentStep action and an international flag as one comparable value.
 */
package app.dialog.states

data class SuccessAddEditPayeeState(
    val payeeSlug: String,
    val action: PaymentStep,
    val isInternational: Boolean,
)
