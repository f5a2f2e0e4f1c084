package ui.form.inputs

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem.TypedOptionItem.TitleOptionItem
import theme.icons as brandingIcons

/**
 * [Input.SelectInput] is a view with the associated options.
 * Users may use this message component to ask a user to make a selection.
 *
 * Selections are kept by [updateSelection] and written back to the input's value.
 *
 * @param selectInput to handle for options and validation
 * @param validationError to display when input doesn't validate
 */
@Composable
fun FormSelectInput(
    selectInput: Input.SelectInput,
    validationError: Input.ValidationError?,
) {
    // The state is keyed on selectInput.id, so a different input starts from its own value. The
    // same id keeps the local state across recompositions.
    var selectedItems =
        remember(selectInput.id) {
            mutableStateOf(selectInput.value)
        }
    // The input's value is updated with the state on every recomposition. The click handler below
    // reads selectInput.value, so it sees the last selection.
    selectInput.value = selectedItems.getSelectedItems()

    val selectedIcon = when (selectInput.multipleSelection) {
        true -> MaterialTheme.brandingIcons.selected
        false -> MaterialTheme.brandingIcons.selected
    }

    FormOptionPicker(
        optionItems = selectInput.optionItems,
        selectedOptionItems = selectedItems.getSelectedItems(),
        validationError = validationError,
        selectedIcon = selectedIcon,
        onItemSelected = { item: OptionItem.TypedOptionItem.TitleOptionItem ->
            val mutableSelection = selectInput.value.toMutableList()

            val index = mutableSelection.indexOfFirst { optionItem ->
                optionItem.optionId == item.optionId
            }

            if (index == -1) {
                // Tapping an unselected item appends it in multiple selection and replaces
                // everything in single selection. Tapping a selected item removes it, so even
                // single selection can become empty. For example, in single selection [A] becomes
                // [B] after tapping B, then [] after tapping B again.
                if (selectInput.multipleSelection) {
                    mutableSelection.add(item)
                } else {
                    mutableSelection.clear()
                    mutableSelection.add(item)
                }
            } else {
                // Only the first entry with a matching optionId is removed.
                mutableSelection.removeAt(index)
            }
            selectedItems.updateSelection(mutableSelection)
        },
    )
}

/**
 * Extension method on [MutableState] of a list of [OptionItem.TypedOptionItem.TitleOptionItem]
 * to provide a list of all the selected option items.
 *
 * @return list of items selected
 */
private fun MutableState<List<TitleOptionItem>>.getSelectedItems(): List<TitleOptionItem> {
    return value
}

/**
 * Extension method on [MutableState] of a list of [OptionItem.TypedOptionItem.TitleOptionItem]
 * to maintain selection in [MutableState].
 *
 * @param items list of items selected
 */
private fun MutableState<List<TitleOptionItem>>.updateSelection(items: List<TitleOptionItem>) {
    value = items
}
