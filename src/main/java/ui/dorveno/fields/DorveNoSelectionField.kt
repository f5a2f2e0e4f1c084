/*
 * Renders a pre-chat choice list as a dropdown that writes the chosen value's name into the
 * field's user input. It can also validate the field on each change. A placeholder entry is merged
 * with the choice values and sorted by order. The starting selection is copied into user input
 * until the user picks an item.
 */
package ui.dorveno.fields

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.resources2.Strings
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListValue
import androidx.compose.ui.text.input.ImeOptions
import dorveno.util.mapToLabel
import ui.dorveno.form.FormDropdownMenu

@Composable
fun DorveNoSelectionField(
    modifier: Modifier = Modifier,
    isReadOnly: Boolean,
    dorveNoField: ChoiceListField,
    validateOnChange: Boolean = false,
    imeOptions: ImeOptions
) {

    val fieldModifier = modifier
        .fillMaxWidth()

    // Because this is keyed on validateOnChange, toggling that flag resets the shown error to the
    // field's current errorType.
    var errorType by remember(validateOnChange) { mutableStateOf<PreChatErrorType?>(dorveNoField.errorType) }
    // placeholder entry shown when nothing has been selected yet
    val defaultSelectValueObject = ChoiceListValue(
        -1,
        "",
        "",
        true,
        stringResource(Strings.defaultSelectText)
    )
    // Once set, this flag stops the initial selection from overwriting user input. It is saveable,
    // so the flag also survives restored state.
    var userInputUpdated by rememberSaveable { mutableStateOf(false) }
    // This list is remembered without keys, so later changes to the field's choice list are not
    // picked up.
    val values by remember {
        mutableStateOf(
            (
                dorveNoField.choiceList.choiceListValues + defaultSelectValueObject
                ).sortedBy { it.order }
        )
    }

    var selectedSelectValue by remember {
        // When read-only, the value whose name matches the stored input is chosen. Otherwise the
        // last value flagged as default is chosen. Either case may yield null.
        val defaultSelectedValue = if (isReadOnly) {
            values.firstOrNull { it.choiceListValueName == dorveNoField.userInput }
        } else {
            values.lastOrNull { it.isDefaultValue }
        }
        mutableStateOf<ChoiceListValue?>(defaultSelectedValue)
    }
    // Until the user picks an item, each recomposition writes the initial selection's name into
    // user input.
    if (!userInputUpdated) {
        selectedSelectValue?.choiceListValueName?.let { dorveNoField.userInput = it }
    }

    // The index is -1 when no value name matches user input. It is computed once and then changed
    // only by onItemSelected.
    val selectedValueIndex = remember {
        mutableIntStateOf(values.indexOfFirst { it.choiceListValueName == dorveNoField.userInput })
    }

    FormDropdownMenu(
        modifier = fieldModifier,
        showTrailingIcon = dorveNoField.isEditable() && !isReadOnly,
        label = dorveNoField.mapToLabel(),
        items = values,
        errorType = errorType ?: PreChatErrorType.None,
        showError = validateOnChange,
        initialIndex = selectedValueIndex.intValue,
        imeOptions = imeOptions,
        onItemSelected = { index, item ->
            selectedValueIndex.intValue = index
            selectedSelectValue = item
            dorveNoField.userInput = selectedSelectValue?.choiceListValueName ?: ""
            userInputUpdated = true
            if (validateOnChange) {
                // The validation result is stored on the field and mirrored into local state, so
                // the dropdown shows the new error.
                dorveNoField.errorType = dorveNoField.validate()
                errorType = dorveNoField.errorType
            }
        }
    )
}
