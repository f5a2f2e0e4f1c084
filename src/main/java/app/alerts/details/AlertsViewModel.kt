package app.alerts.details

import app.core.common.AsyncState
import app.notifications.model.AlertEntity
import app.notifications.model.EmailValidator
import app.notifications.model.EntityMethod
import app.notifications.model.FrequencyEntity
import app.ui.base.DataCallback
import kotlinx.coroutines.flow.StateFlow
import validation.ValidationResult

/**
 * One alert's settings as the details screen edits them: the alert, its delivery toggles,
 * frequency, amount and days, and the save.
 */
interface AlertsViewModel : DataCallback {
    val uiState: StateFlow<AlertEntity?>
    val toggles: StateFlow<Map<EntityMethod, EmailValidator>>
    val selectedFrequencyState: StateFlow<FrequencyEntity?>
    val thresholdState: StateFlow<ValidationResult?>
    val amountState: StateFlow<ValidationResult?>
    val submitEnabled: StateFlow<Boolean>
    val submitState: StateFlow<AsyncState<*>>

    fun setSelectedFrequency(selectedItem: String)

    fun updateThreshold(threshold: Int)

    fun toggleSetting(id: String)

    fun submit()

    fun updateAmount(amount: Long)
}
