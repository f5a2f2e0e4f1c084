/*
 * Defines the actions a payee list can offer. Each subclass pairs a fixed string-resource title
 * with an enabled flag that defaults to true.
 */
package app.payee.list

import androidx.annotation.StringRes
import com.belrano.app.R

/**
 * Subclasses keep their flag private and pass it up, so callers read it through isEnabled. Being
 * data classes, two actions of the same kind with the same flag compare equal.
 */
sealed class PayeeAction(val isEnabled: Boolean, @StringRes val titleRes: Int) {
    data class Edit(private val enabled: Boolean = true) :
        PayeeAction(enabled, R.string.fragment_payees_action_edit)

    data class Delete(private val enabled: Boolean = true) :
        PayeeAction(enabled, R.string.fragment_payees_action_delete)

    data class Activate(private val enabled: Boolean = true) :
        PayeeAction(enabled, R.string.fragment_payees_action_activate)

    data class SendPayment(private val enabled: Boolean = true) :
        PayeeAction(enabled, R.string.fragment_payees_action_send_payment)
}
