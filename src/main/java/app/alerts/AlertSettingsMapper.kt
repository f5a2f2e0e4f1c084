/*
 * Produces updated copies of an AlertSettingsDetailsUiState, one section per call: the screen
 * title, the days and amount inputs from ValidationResult values, the delivery-method toggles and
 * the frequency picker. Every with* method takes the current state and returns a new copy, so
 * callers chain them and keep the latest result. Existing sub-states are reused, and missing ones
 * are built from defaults or resource strings. Toggles are keyed by EntityMethod names and
 * frequency items by FrequencyEntity names, which is how later calls find them again.
 */
package app.alerts

import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import validation.ValidationResult
import app.notifications.model.AlertEntity
import app.notifications.model.EmailValidator as DeliveryMethodState
import app.notifications.model.EntityMethod
import app.notifications.model.FrequencyEntity
import app.notifications.model.isActive
import app.notifications.model.isEditable
import app.alertsettings.state.AlertSettingsDetailsUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.AmountInputUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.DaysInputUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.FrequencyInputUiState
import app.alertsettings.state.AlertSettingsDetailsUiState.ToggleUiState
import app.alerts.settings.AlertResourceProvider

class AlertSettingsMapper(
    private val resourceProvider: AlertsStrings,
    private val alertSettingsListResourceProvider: AlertResourceProvider,
) {

    fun withEntitySettings(
        current: AlertSettingsDetailsUiState,
        alertSettingsEntity: AlertEntity
    ): AlertSettingsDetailsUiState{
        return  current.copy(
            title = alertSettingsListResourceProvider.getItemSubtitle(alertSettingsEntity)
        )
    }

    /**
     * Maps days validation
     */
    fun withDays(
        value: AlertSettingsDetailsUiState,
        entity: AlertEntity,
        days: ValidationResult
    ): AlertSettingsDetailsUiState {
        // The entity is only read when no days input exists yet, to build its title and test key;
        // later calls keep the existing sub-state and change only the input and error text.
        val currentDaysInputUiState = value.daysInput ?: createDefaultSettings(entity)
        // A null validated value leaves the text input null rather than turning it into a string,
        // while an Int such as 7 becomes "7".
        return value.copy(
            daysInput = currentDaysInputUiState.copy(
                input = (days.input as Int?)?.toString(),
                errorMessage = resourceProvider.getDetailedError(days.error),
                title = currentDaysInputUiState.title
            )
        )
    }

    private fun createDefaultSettings(
        alertEntity: AlertEntity
    ): DaysInputUiState {
        return DaysInputUiState(
            title = resourceProvider.getEntityTitle(alertEntity),
            input = null,
            errorMessage = null,
            testKey = resourceProvider.getEntityMessage(alertEntity),
        )
    }

    /**
     * Maps delivery methods
     */
    fun withDeliveryMethods(
        current: AlertSettingsDetailsUiState,
        deliveryMethods: Map<EntityMethod, DeliveryMethodState>
    ): AlertSettingsDetailsUiState {

        // The first call, when there are no toggles yet, builds them from the map in its iteration
        // order and returns early. Later calls only refresh the toggles already present, so a
        // method that first appears in a later map is not added.
        val toggleStates4Entity =
            if (current.toggleStates.isEmpty())
                return current.copy(toggleStates = toItems(deliveryMethods))
            else
                applyAlertStates(deliveryMethods, current.toggleStates)

        return current.copy(
            toggleStates = toggleStates4Entity
        )
    }

    fun withEnabled(current: AlertSettingsDetailsUiState, showDisclaimer: Boolean): AlertSettingsDetailsUiState {
        return current.copy(
                shouldShowSettingsDisclaimer = showDisclaimer
        )
    }

    /**
     * Maps channel selection
     */
    fun withSelectedChannel(
        current: AlertSettingsDetailsUiState,
        channel: FrequencyEntity?
    ): AlertSettingsDetailsUiState {
        val currentUiStates =  current.frequencyInputUiState
        // Items are built from every FrequencyEntity with the enum name as id only when no picker
        // state exists, then reused from it on later calls.
        val channelsItems = currentUiStates?.items ?: FrequencyEntity.entries.map {
            BottomSheetItem(id = it.name, title = resourceProvider.getFrequencyDescription(it))
        }

        // A null channel returns the state unchanged; otherwise the channel's name must equal an
        // item id or first throws, and the whole picker state is replaced.
        return channel?.let { selectedChannel ->
            val selectedItem = channelsItems.first { it.id == selectedChannel.name }
            current.copy(
                frequencyInputUiState = FrequencyInputUiState(
                    selectedItem = selectedItem,
                    items = channelsItems,
                    description = resourceProvider.getFrequencyLabel(selectedChannel))
            )
        } ?: current
    }


    /**
     * Maps amount/delay settings
     */
    fun withDelay(
        current: AlertSettingsDetailsUiState,
        amount: ValidationResult
    ): AlertSettingsDetailsUiState {
        // A missing amount is stored as 0L, so a ValidationResult whose input is null gives input
        // 0L plus its error text.
        val currentAmountInputUiState = current.amountInput ?: AmountInputUiState()
        return current.copy(
            amountInput = currentAmountInputUiState.copy(
                input = (amount.input as Long?) ?: 0L,
                errorMessage = resourceProvider.getErrorMessage(amount.error)
            )
        )
    }


    /**
     * Ids come from the EntityMethod names written by toItems, so valueOf maps them back; a toggle
     * with no entry in the map keeps its previous checked and enabled flags.
     */
    private fun applyAlertStates(
        alertStates: Map<EntityMethod, DeliveryMethodState>,
        toggleStateList: List<ToggleUiState>
    ): List<ToggleUiState> {
        return toggleStateList.map { toggleState: ToggleUiState ->
            val alertState = alertStates[EntityMethod.valueOf(toggleState.id)]
            alertState?.let { toggleState.copy(isChecked = it.isActive, isEnabled = it.isEditable) }
                ?: toggleState
        }
    }

    /**
     * Icon and title are resolved only here; applyAlertStates later changes just isChecked and
     * isEnabled.
     */
    private fun toItems(alertStates: Map<EntityMethod, DeliveryMethodState>): List<ToggleUiState> {
        return  alertStates.map { alertState ->
            ToggleUiState(
                id = alertState.key.name,
                icon = resourceProvider.getMethodIcon(alertState.key),
                title = resourceProvider.getMethodLabel(alertState.key),
                isChecked = alertState.value.isActive,
                isEnabled = alertState.value.isEditable,
            ) }
    }


}
