package app.ui.payment

import app.core.common.AsyncState
import app.international.fields.PayeeFieldModels.DynamicFieldState
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import transfer.DynamicFieldActionState

/**
 * The transfer requirements of a quote: their fields, checks and reloads, and their submit; events
 * fires once the answers are stored.
 */
interface DynamicFieldActions : DataCallback {
    val requirementsState: StateFlow<AsyncState<List<DynamicFieldState>>>
    val submitState: StateFlow<AsyncState<Unit>>
    val actionState: StateFlow<DynamicFieldActionState?>
    val events: SharedFlow<Unit>

    fun onFieldChanged(fieldUniqueId: String, value: String)

    fun onPendingFieldCommit()

    fun refreshRequirements()

    fun loadRequirements(quoteId: String, quoteSlug: String)

    fun onOptionSelected(fieldUniqueId: String, selectedValue: String)

    fun validateField(fieldUniqueId: String)
}
