/*
 * Loads one alert's settings for editing, validates the user's changes and saves them. The route
 * slug from the saved state selects the alert, and the repository's entity for it fills the
 * editable flows for delivery toggles, frequency, threshold and amount. UI calls change those
 * flows, and validation results arrive later from coroutines. submit checks the matching
 * validation result, merges the edited values into the loaded entity and reports the save through
 * submitState.
 */
package app.notifications

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.account3.SessionApi
import app.alerts.details.AlertsViewModel
import app.core.common.AsyncState
import app.core.common.toAsyncState
import app.ui.base.BaseViewModel
import app.util.centsToDollars
import app.util.dollarsToCents
import app.validation.IntegerRangeValidator
import app.validation.LongRangeValidator
import com.belrano.app.ui.navigation.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import notify.NotificationSettings
import androidx.navigation.toRoute
import app.notifications.model.AlertEntity
import app.notifications.model.EmailValidator as ToggleState
import app.notifications.model.EntityMethod
import app.notifications.model.FrequencyEntity
import app.notifications.model.copyWith
import validation.ValidationResult

internal class NotificationSettingsViewModel(
    private val notificationsRepository: SessionApi,
    private val notificationsSettingsProvider: NotificationSettings,
    private val amountValidator: LongRangeValidator,
    private val intRangeValidator: IntegerRangeValidator,
    savedStateHandle: SavedStateHandle
) : BaseViewModel(), AlertsViewModel {

    /**
     * Amount rules mark the value as required and give no range.
     */
    private val requiredDefaults = mapOf(Pair("required", true))

    /**
     * Every threshold, whether it came from alertDaysBefore or alertDaysAfter, is checked against
     * minimum 1 and maximum 14.
     */
    private val thresholdLimits =
        mapOf(
            Pair("minimum_threshold", 1),
            Pair("maximum_threshold", 14),
            Pair("required", true)
        )

    /**
     * The slug is read once, subscribeTo's null results are dropped, and each entity is pushed
     * into the editable flows by applyState before it becomes the state value, which stays null
     * until the first entity arrives.
     */
    override val uiState = flow {
        val slug = savedStateHandle.toRoute<Page.AlertSettings.Details>(
            Page.AlertSettings.Details::class,
            mapOf()
        ).slug
        emit(slug)
    }.map {
        notificationsRepository.subscribeTo(it)
    }.filterNotNull().onEach(this::applyState).stateIn(
        viewModelScope,
        SharingStarted.WhileSubscribed(SERIALIZE_VIEW_MODEL_TIMEOUT),
        null
    )

    override val toggles = MutableStateFlow<Map<EntityMethod, ToggleState>>(emptyMap())

    override val selectedFrequencyState = MutableStateFlow<FrequencyEntity?>(null)

    override val thresholdState = MutableStateFlow<ValidationResult?>(null)

    /**
     * Input here is in cents, because applyState converts to cents and submit converts back to
     * dollars.
     */
    override val amountState = MutableStateFlow<ValidationResult?>(null)

    override val submitEnabled = MutableStateFlow(true)

    override val submitState = MutableStateFlow<AsyncState<*>>(AsyncState.Empty)

    init {
        // submitEnabled is true until this check finishes and then turns false if either
        // notifications or the channel is off.
        viewModelScope.launch {
            submitEnabled.value =
                notificationsSettingsProvider.areNotificationsEnabled() &&
                notificationsSettingsProvider.isChannelEnabled()
        }
    }

    /**
     * Only Enabled and Disabled flip; any other state is returned unchanged, so toggling it does
     * nothing.
     */
    private fun toggleValue(value: ToggleState): ToggleState {
        return when (value) {
            ToggleState.Enabled -> ToggleState.Disabled
            ToggleState.Disabled -> ToggleState.Enabled
            else -> value
        }
    }

    /**
     * PlainEntity sets only the toggles; the other kinds also start validation of their stored
     * values.
     */
    private fun applyState(entity: AlertEntity) {
        toggles.value = entity.deliveryStates
        when (entity) {
            is AlertEntity.FrequencyAlertEntity -> setSelectedFrequency(entity.frequency.name)
            is AlertEntity.AmountEntity -> updateAmount(entity.threshold.dollarsToCents())
            is AlertEntity.CountEntity -> updateThreshold(entity.alertDaysBefore)
            is AlertEntity.PushEntity -> updateThreshold(entity.alertDaysAfter)
            is AlertEntity.PlainEntity -> Unit
        }
    }

    /**
     * A null result, from a validation still running or never started, counts as invalid for
     * amount, push and count entities; other kinds always pass.
     */
    private fun validate(): Boolean {
        return if (uiState.value is AlertEntity.AmountEntity) {
            amountState.value?.isValid() == true
        } else if (uiState.value is AlertEntity.PushEntity || uiState.value is AlertEntity.CountEntity) {
            thresholdState.value?.isValid() == true
        } else {
            true
        }
    }

    override fun setSelectedFrequency(selectedItem: String) {
        // valueOf throws IllegalArgumentException when the name matches no constant.
        selectedFrequencyState.value = FrequencyEntity.valueOf(selectedItem)
    }

    override fun updateThreshold(threshold: Int) {
        // The result lands after this returns, so submit can still see the previous one.
        viewModelScope.launch {
            thresholdState.value = intRangeValidator.validate(threshold, thresholdLimits)
        }
    }

    override fun toggleSetting(id: String) {
        val current = toggles.value
        val method = EntityMethod.valueOf(id)
        // A setting without a stored state starts out disabled
        val next = current[method]?.let { toggleValue(it) } ?: ToggleState.Disabled

        // A new map is assigned so the StateFlow sees a changed value; changing the old map in
        // place would emit nothing.
        toggles.value = current.toMutableMap().apply {
            this[method] = next
        }
    }

    override fun submit() {
        if (!validate()) {
            return
        }
        viewModelScope.launch {
            // With no loaded entity nothing is sent and submitState stays as it was.
            uiState.value
                ?.copyWith(
                    toggles.value,
                    amountState.value?.input?.let { it as Long }?.centsToDollars(),
                    thresholdState.value?.input?.let { it as Int },
                    selectedFrequencyState.value
                )?.let {
                    // Loading is shown until saveSettings gives its result, which then replaces
                    // it.
                    submitState.value = AsyncState.Loading<Unit>()
                    submitState.value = notificationsRepository.saveSettings(it).toAsyncState()
                }
        }
    }

    override fun updateAmount(amount: Long) {
        viewModelScope.launch {
            amountState.value = amountValidator.validate(amount, requiredDefaults)
        }
    }

    companion object {

        /**
         * Milliseconds the alert subscription is kept after the last collector stops.
         */
        private const val SERIALIZE_VIEW_MODEL_TIMEOUT = 5000L
    }
}
