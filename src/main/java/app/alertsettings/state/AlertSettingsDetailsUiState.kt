package app.alertsettings.state

import androidx.annotation.DrawableRes
import app.util.emptyString
import com.belrano.app.widgets.bottomSheet.BottomSheetItem

/**
 * UI state representing the screen.
 *
 * @param title of the screen.
 * @param toggleStates list of settings, each having its own toggle which can be turned on/off.
 * @param daysInput the day-related setting input.
 * @param amountInput the amount-related setting input.
 * @param frequencyInputUiState denoting how often the alerts should be sent.
 * @param shouldShowSettingsDisclaimer whether to show the settings disclaimer.
 */
data class AlertSettingsDetailsUiState(
    val title: String = String.emptyString(),
    val toggleStates: List<ToggleUiState> = emptyList(),
    val daysInput: DaysInputUiState? = null,
    val amountInput: AmountInputUiState? = null,
    val frequencyInputUiState: FrequencyInputUiState? = null,
    val shouldShowSettingsDisclaimer: Boolean = false
) {

    /**
     * Holds the variable content of a toggle alert setting.
     *
     * @param id used to know which alert setting the user is working on.
     * @param icon to be displayed for the toggle.
     * @param title to be displayed for the toggle.
     * @param isChecked to describe whether the toggle is off or on. Off = false; On = true.
     * @param isEnabled to describe whether the toggle can be interacted with or not.
     */
    data class ToggleUiState(
        val id: String,
        @DrawableRes val icon: Int,
        val title: String,
        val isChecked: Boolean,
        val isEnabled: Boolean
    )

    /**
     * Holds the variable content of [AlertSettingsDetailsUiState.daysInput].
     *
     * @param title denoting the day-related setting name.
     * @param input the user-defined days count.
     * @param errorMessage describing what was wrong with the input.
     * @param testKey to be used in tests.
     */
    data class DaysInputUiState(
        val title: String,
        val input: String?,
        val errorMessage: String?,
        val testKey: String
    )

    /**
     * Holds the variable content of [AlertSettingsDetailsUiState.amountInput].
     *
     * @param input the user-defined amount.
     * @param errorMessage describing what was wrong with the input.
     */
    data class AmountInputUiState(val input: Long? = null, val errorMessage: String? = null)

    /**
     * Holds the variable content of [AlertSettingsDetailsUiState.frequencyInputUiState].
     *
     * @param selectedItem denoting the user's current selection.
     * @param items denoting user selections for how often alerts should be sent.
     * @param description to be displayed alongside the selected item.
     */
    data class FrequencyInputUiState(
        val selectedItem: BottomSheetItem,
        val items: List<BottomSheetItem>,
        val description: String
    )
}
