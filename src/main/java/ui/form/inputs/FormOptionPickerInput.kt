/*
 * Shows an option picker for an OptionPickerInput and keeps the selection in Compose state keyed
 * by the input's id, so a different input starts again from its own stored value. On every
 * composition the selection is copied back into the input's value. Tapping an option selects it,
 * and tapping the selected one clears it.
 */
package ui.form.inputs

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.OptionPickerInput
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.ValidationError
import theme.icons

@Composable
fun FormOptionPickerInput(optionPickerInput: OptionPickerInput, error: ValidationError?) {

    var selectedOption by remember(optionPickerInput.id) {
        mutableStateOf(optionPickerInput.value)
    }

    // Writing back on each composition means the input holds the latest choice, including null
    // after a clear.
    optionPickerInput.value = selectedOption
    FormOptionPicker(
        optionItems = optionPickerInput.optionItems,
        selectedOptionItem = selectedOption,
        validationError = error,
        selectedIcon = MaterialTheme.icons.check,
        onItemSelected = {
            // Selecting the already selected option clears the selection
            selectedOption =
                it.takeUnless { selectedOption == it }
        })
}
