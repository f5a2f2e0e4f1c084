/*
 * Renders a vertical group of outlined buttons, one per option, and shows a validation message
 * beneath them when there is one. An option is drawn as selected when its optionId matches any
 * entry in the selected list: it gets the selected border color and a trailing icon. The
 * single-selection overload wraps its nullable item in a list of zero or one entries and delegates
 * to the list overload, so both share one rendering path. A click never changes selection here. It
 * only reports the item through onItemSelected, so the caller must pass back the updated selection
 * before the UI changes.
 */
package ui.form.inputs

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input.ValidationError
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.optionItem.OptionItem
import icons.iconTint
import app.ui.resources2.R
import theme.Dimensions
import theme.branding
import theme.icons as brandingIcons
import validation.message as convertToErrorString

/**
 * Shows [optionItems] as a list of buttons where at most one item is selected.
 *
 * @param optionItems the [OptionItem.TypedOptionItem.TitleOptionItem]'s available for selection.
 * @param selectedOptionItem the currently selected item, if any.
 * @param selectedIcon the icon shown on the selected item.
 */
@Composable
fun FormOptionPicker(
    optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    selectedOptionItem: OptionItem.TypedOptionItem.TitleOptionItem?,
    validationError: ValidationError?,
    selectedIcon: ImageVector = MaterialTheme.brandingIcons.selected,
    onItemSelected: (optionItem: OptionItem.TypedOptionItem.TitleOptionItem) -> Unit,
) {
    // A null selection becomes an empty list, so no button is marked; a non-null item becomes a
    // one-element list.
    FormOptionPicker(
        optionItems = optionItems,
        selectedOptionItems = if(selectedOptionItem == null) listOf() else listOf(selectedOptionItem),
        validationError = validationError,
        selectedIcon = selectedIcon,
        onItemSelected = onItemSelected,
    )
}

/**
 * Any number of items may show as selected here, since every item in selectedOptionItems is
 * checked against every option.
 */
@Composable
fun FormOptionPicker(
    optionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    selectedOptionItems: List<OptionItem.TypedOptionItem.TitleOptionItem>,
    validationError: ValidationError?,
    selectedIcon: ImageVector = MaterialTheme.brandingIcons.selected,
    onItemSelected: (optionItem: OptionItem.TypedOptionItem.TitleOptionItem) -> Unit,
) {
    // selectableGroup marks the column as one selection group for accessibility services, and
    // small spacing separates the buttons.
    Column(
        modifier = Modifier.selectableGroup(),
        verticalArrangement = Arrangement.spacedBy(Dimensions.Spacing.small),
    ) {
        // Matching is by optionId rather than object equality, so a selected copy with the same id
        // still counts. For example, with options a, b and c and a selection holding only b, only
        // the second button gets the selected border and icon.
        optionItems.forEach { optionItem ->
            // Determine selection status
            val isSelected = selectedOptionItems.any { selectedOptionItem ->
                selectedOptionItem.optionId == optionItem.optionId
            }

            Row(
                modifier = Modifier.fillMaxWidth(),
            ) {

                // The whole button is the click target, and the semantics flag exposes isSelected
                // to accessibility services.
                OutlinedButton(
                    onClick = {
                        onItemSelected(optionItem)
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(Dimensions.itemPadding)
                        .semantics { selected = isSelected },
                    shape = RoundedCornerShape(Dimensions.Corner.radius),
                    border = BorderStroke(Dimensions.Border.width, getSelectionColor(isSelected)),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = MaterialTheme.branding.colors.optionBackground,
                    ),
                ) {

                    // The padded title column sits at the start of the button's row content.
                    Column(
                        modifier = Modifier.padding(Dimensions.Spacing.medium),
                    ) {
                        Text(
                            optionItem.titleItem.title,
                            color = MaterialTheme.branding.colors.optionText,
                            textAlign = TextAlign.Start,
                        )
                    }
                    // The weighted spacer takes the free width between the title and the icon
                    // column, pushing the icon to the trailing edge.
                    Spacer(Modifier.weight(1f))

                    // Filling the height and width with Top and End alignment places the icon in
                    // the top trailing corner of the button.
                    Column(
                        modifier = Modifier.fillMaxHeight().fillMaxWidth(),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.End,
                    ) {
                        // Unselected buttons keep an empty column here, so only the icon's
                        // presence and the border color tell the two states apart.
                        if (isSelected) {
                            Icon(
                                imageVector = selectedIcon,
                                contentDescription = stringResource(R.string.option_selected),
                                modifier = Modifier
                                    .width(Dimensions.IconSize.small)
                                    .height(Dimensions.IconSize.small),
                                tint = iconTint(MaterialTheme.branding.colors.selected, selectedIcon),
                            )
                        }
                    }
                }
            }
        }

        // The error text is resolved with the current Android context; a null validationError
        // yields no message and nothing is drawn below the options.
        val errorMsg = validationError?.convertToErrorString(LocalContext.current)
        errorMsg?.let {
            Text(
                text = errorMsg,
                color = MaterialTheme.branding.colors.error,
            )
        }
    }
}

/**
 * This is composable only because it reads theme colors: selectedItem when selected is true,
 * unselectedItem otherwise.
 */
@Composable
private fun getSelectionColor(selected: Boolean): Color {
    return if (selected) {
        MaterialTheme.branding.colors.selectedItem
    } else {
        MaterialTheme.branding.colors.unselectedItem
    }
}
