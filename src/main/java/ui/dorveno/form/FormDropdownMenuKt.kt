/*
 * Draws a labelled, read-only dropdown field whose text shows the label of the currently selected
 * choice, styled with the app's branding colours. Two pieces of local state drive it: whether the
 * menu is open, and the selected index, which outlives recreation of the screen. Tapping the
 * anchor toggles the menu, and picking an entry updates the index, reports it to the caller and
 * closes the menu. An error message appears below the field when the error type maps to text.
 */
package ui.dorveno.form

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeOptions
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.dorveno.choicelist.ChoiceListValue
import theme.branding
import dorveno.util.mapToString
import ui.dorveno.fields.DorveNoValidationError

/**
 * Callers pass the initial selection and receive each new pick through onItemSelected; the field
 * never edits items itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun FormDropdownMenu(
    modifier: Modifier = Modifier,
    showTrailingIcon: Boolean = true,
    label: String,
    items: List<ChoiceListValue>,
    errorType: PreChatErrorType = PreChatErrorType.None,
    showError: Boolean,
    initialIndex: Int,
    imeOptions: ImeOptions,
    onItemSelected: (index: Int, item: ChoiceListValue) -> Unit,
) {
    // Plain remember, so an open menu comes back closed after the screen is recreated, while the
    // selection below survives.
    var isExpanded by remember { mutableStateOf(false) }
    // rememberSaveable has no keys here, so a different initialIndex passed on a later
    // recomposition is ignored once a value is stored.
    var selectedIndex by rememberSaveable { mutableIntStateOf(initialIndex) }
    val colors = MaterialTheme.branding.colors

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        ExposedDropdownMenuBox(
            expanded = isExpanded,
            onExpandedChange = { isExpanded = !isExpanded },
            modifier = Modifier
                .height(IntrinsicSize.Min)
                .testTag("FORM_DROP_DOWN_MENU")
        ) {
            Column {
                val textFieldColors = TextFieldDefaults.colors(
                    focusedTextColor = colors.text,
                    unfocusedTextColor = colors.text,
                    disabledTextColor = colors.text,
                    focusedContainerColor = colors.background,
                    unfocusedContainerColor = colors.background,
                    errorContainerColor = colors.background,
                    focusedIndicatorColor = colors.accent,
                    disabledIndicatorColor = colors.border,
                    errorIndicatorColor = colors.error,
                    focusedLabelColor = colors.accent,
                    unfocusedLabelColor = colors.text,
                    disabledLabelColor = colors.text,
                    errorPlaceholderColor = colors.error,
                )
                // getOrNull keeps an out-of-range index from throwing; for example, an
                // initialIndex of -1 or any value at or past items.size shows an empty field.
                val textLabel = items.getOrNull(selectedIndex)?.label ?: ""

                // readOnly with a no-op onValueChange means the shown text changes only through
                // selectedIndex; when showTrailingIcon is false the field is also disabled.
                TextField(
                    value = textLabel,
                    onValueChange = {},
                    modifier = modifier
                        .menuAnchor(MenuAnchorType.PrimaryNotEditable, enabled = true)
                        .fillMaxWidth(),
                    enabled = showTrailingIcon,
                    readOnly = true,
                    label = { Text(text = label) },
                    trailingIcon = {
                        if (showTrailingIcon) {
                            // The arrow icon reflects isExpanded, which flips on every anchor tap
                            // via onExpandedChange.
                            ExposedDropdownMenuDefaults.TrailingIcon(expanded = isExpanded)
                        }
                    },
                    supportingText = {
                        val errorString = errorType.mapToString()
                        if (errorString != null) {
                            // Rendered only when mapToString yields text for the error type;
                            // visibility of that text is further controlled by showError, whereas
                            // isError below depends only on the type.
                            DorveNoValidationError(
                                showError = showError,
                                text = errorString
                            )
                        }
                    },
                    isError = errorType != PreChatErrorType.None,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = imeOptions.keyboardType,
                        imeAction = imeOptions.imeAction
                    ),
                    colors = textFieldColors,
                )

                // Gating on showTrailingIcon keeps the menu shut whenever the field is disabled,
                // even if isExpanded has been toggled to true.
                ExposedDropdownMenu(
                    expanded = showTrailingIcon && isExpanded,
                    onDismissRequest = { isExpanded = false },
                    modifier = modifier.fillMaxWidth(),
                ) {
                    // Each entry's index comes from indexOf, so if the list holds equal items,
                    // selecting any of them stores and reports the first one's index; the lookup
                    // also scans the list on every click.
                    items.forEach { item ->
                        DropdownMenuItem(
                            text = { Text(text = item.label) },
                            onClick = {
                                selectedIndex = items.indexOf(item)
                                onItemSelected(items.indexOf(item), item)
                                isExpanded = false
                            },
                        )
                    }
                }
            }
        }
    }
}
