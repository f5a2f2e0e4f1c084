/*
 * Renders a picker row whose look and behaviour follow a SelectorState. The row is clickable only
 * in Selection states while not loading, and SingleItemState drops the background and border. The
 * content is a hint or an item title with an optional image, depending on the state. The value
 * parameter works as an error message: when it is non-empty it turns the border and label to the
 * error colour and animates a small error text in under the row. A trailing slot swaps, with a
 * scale animation, between a loader and a check icon.
 */
package app.widgets

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.belrano.app.R
import app.core.common.TextSource
import app.core.common.getText
import app.locals.Palette
import app.support.modifyIf
import androidx.compose.ui.platform.testTag
import belrano.widgets.loading.BVLoader
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text

/**
 * key tags the outer column and the row, and with suffixes the label, check icon and error text,
 * so tests can find each part; onClick can only fire when the state is a Selection and isLoading
 * is false.
 */
@Composable
fun ListPicker(
    modifier: Modifier = Modifier,
    key: String,
    label: TextSource,
    value: String? = null,
    selectionMode: SelectorState,
    isLoading: Boolean = false,
    startPadding: Dp? = null,
    onClick: (() -> Unit)? = null,
) {
    // The when below covers four states: SelectableState and SelectedState set isSelection,
    // SingleItemState sets isSingleItem and EmptyState sets isEmpty, so exactly one of these flags
    // is true.
    val isSelection = selectionMode is SelectorState.Selection
    val isSingleItem = selectionMode is SelectorState.NoSelection.SingleItemState
    val isEmpty = selectionMode is SelectorState.NoSelection.EmptyState
    Column(
        modifier = modifier
            .testTag(key)
            .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
            .modifyIf(isSelection && isLoading.not()) {
                // While loading, or in any NoSelection state, no clickable modifier is applied at
                // all, so taps do nothing and show no ripple.
                clickable { onClick?.invoke() }
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            modifier = Modifier
                .testTag(key)
                .fillMaxWidth()
                .background(if (isSingleItem) Color.Transparent else Color.White)
                .modifyIf(isSingleItem.not()) {
                    // Any non-empty value counts as an error and gives an error-coloured border; a
                    // null or empty value keeps the outline colour.
                    border(
                        width = 1.dp,
                        color = if (value.isNullOrEmpty()) Palette.outlineColor else Palette.errorColor,
                        shape = RoundedCornerShape(4.dp)
                    )
                }
                .padding(
                    horizontal = startPadding ?: 16.dp,
                    vertical = if (isSingleItem.not()) 8.dp else 2.dp
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,

            ) {
            // A weight of 1f gives the text column all the width left after the trailing loader or
            // check icon.
            Column(
                modifier = Modifier.weight(weight = 1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The label colour follows a priority order: the error colour when value is
                // non-empty, else the hint colour for EmptyState, else the normal label colour.
                // For example, an EmptyState with value "Required" still shows the error colour.
                Text(
                    text = label.getText(),
                    modifier = Modifier.testTag("$key${stringResource(R.string.label_tag)}"),
                    style = MaterialTheme.typography.body1.copy(
                        color = if (!value.isNullOrEmpty()) Palette.errorColor else if (isEmpty) Palette.hintColor else Palette.labelColor
                    )
                )
                // This local label shadows the label parameter used above. It is the TextSpec
                // shown under the heading, paired with an optional leading accessory.
                val (label, accessory) = when (selectionMode) {
                    is SelectorState.NoSelection.EmptyState -> {
                        Pair(
                            TextSpec.HintText(
                                text = selectionMode.hint,
                                textColor = Palette.hintColor
                            ),
                            null
                        )
                    }

                    is SelectorState.Selection.SelectableState -> {
                        // SelectableState shows its hint without an explicit colour, unlike
                        // EmptyState, which forces the hint colour.
                        Pair(
                            TextSpec.HintText(text = selectionMode.hint),
                            null
                        )
                    }

                    is SelectorState.Selection.SelectedState -> {
                        val item = selectionMode.bottomSheetItem
                        // imageId takes priority over imageUrl when both are set; when neither is
                        // set, no leading accessory is shown.
                        val accessory: ListItemAccessory? = if (item.imageId != null) {
                            ListItemAccessory.Resource(item.imageId!!)
                        } else if (item.imageUrl != null) {
                            ListItemAccessory.Url(item.imageUrl!!)
                        } else {
                            null
                        }
                        val text = TextSpec.TitleText(item.title, subtitle = item.subTitle)
                        Pair(text, accessory)
                    }

                    is SelectorState.NoSelection.SingleItemState -> {
                        // Uses the same image and title mapping as SelectedState; only the flat
                        // styling and the missing click handler differ.
                        val item = selectionMode.bottomSheetItem
                        val accessory: ListItemAccessory? = if (item.imageId != null) {
                            ListItemAccessory.Resource(item.imageId!!)
                        } else if (item.imageUrl != null) {
                            ListItemAccessory.Url(item.imageUrl!!)
                        } else {
                            null
                        }
                        val text = TextSpec.TitleText(item.title, subtitle = item.subTitle)
                        Pair(text, accessory)
                    }
                }
                listItemView(
                    key = key,
                    text = label,
                    leadingAccessory = accessory
                )
            }
            // Keyed on the (isLoading, isSelection) pair, so a change to either one animates.
            // Loading takes priority and shows the loader, any Selection state shows the check
            // icon, and otherwise the slot stays empty.
            AnimatedContent(
                targetState = Pair(isLoading, isSelection),
                transitionSpec = {
                    scaleIn(animationSpec = tween(200)) togetherWith scaleOut(
                        animationSpec = tween(
                            200
                        )
                    )
                },
                label = ""
            ) { (isLoading, isSelection) ->
                if (isLoading) {
                    BVLoader(loaderSize = 15.dp)
                } else if (isSelection) {
                    Image(
                        painter = painterResource(R.drawable.ic_check_radio),
                        contentDescription = null,
                        modifier = Modifier.testTag("$key${stringResource(R.string.check_suffix_tag)}"),
                        alignment = Alignment.Center
                    )
                }
            }
        }

        // The error text expands in under the row only while value is non-empty. The fallback to
        // "" covers recompositions during the exit animation, after value has become null.
        AnimatedVisibility(visible = !value.isNullOrEmpty()) {
            Text(
                text = value ?: "",
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .testTag("${key}_Error"),
                style = MaterialTheme.typography.body1.copy(
                    fontSize = 12.sp,
                    color = Palette.errorColor
                )
            )
        }
    }
}
