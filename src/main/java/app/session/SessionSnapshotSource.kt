/*
 * Offers two validation results, a nullable error text and an async PaymentLinkSummary load as
 * StateFlows, with reload, reset and a single generic entry for field edits.
 */
package app.session

import app.core.common.AsyncState
import app.form.fields.FormField2
import app.form.fields.PaymentLinkSummary
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow
import validation.ValidationResult

interface SessionSnapshotSource : DataCallback {
    val snapshot: StateFlow<ValidationResult>
    val cache: StateFlow<ValidationResult>
    val errors: StateFlow<String?>
    val lastUpdate: StateFlow<AsyncState<PaymentLinkSummary>>

    fun reload()

    /**
     * The value is typed Any?, so the compiler does not check it against the field's kind.
     */
    fun apply(type: FormField2, value: Any?)

    fun reset()
}
