package app.dialog.states

import app.payee.list.PayeeAction

/**
 * Plain data rather than a dialog config. It holds the payee slug, the action performed and the
 * international flag.
 */
data class SuccessAddEditPayeeState(
    val payeeSlug: String,
    val action: PayeeAction,
    val isInternational: Boolean,
)
