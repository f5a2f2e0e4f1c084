/*
 * Builds a tappable currency field in Compose. CurrencyListSelector turns its items, current
 * selection and allowSelection flag into a SelectorState and passes it to CurrencyPicker, which
 * draws the label, value, arrow and error text. Tapping an interactive picker clears focus and
 * sets the selector's open flag, which runs an effect that shows a single-choice bottom sheet
 * fragment. A picked item goes to onItemSelected, and dismissing the sheet resets the flag.
 * NoSelection states are not clickable and show no arrow, and SingleItemState also drops the white
 * background and bottom border.
 */
package app.currency.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.fragment.app.FragmentActivity
import app.core.common.TextSource
import app.core.common.getText as resolveText
import app.locals.Palette
import app.support.BorderParams
import app.support.modifyIf as conditional
import app.support.drawBorders as drawBehindBorders
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.support.setTestKey as testTag
import app.util.emptyString
import app.widgets.listItemView as ListItemView
import app.widgets.SelectorState
import app.widgets.TextSpec
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment

/**
 * Currency selector that opens a single-choice bottom sheet with [items] when tapped.
 *
 * Uses SelectorState to represent the different selection states:
 * - NoSelection: For readonly views (no interaction)
 * - Selection: For interactive views (supports selection)
 */
@Composable
fun CurrencyListSelector(
    modifier: Modifier = Modifier,
    items: List<BottomSheetItem> = emptyList(),
    title: String? = null,
    key: String,
    label: TextSource? = null,
    error: String? = null,
    selectedItem: BottomSheetItem? = null,
    focusManager: FocusManager? = null,
    topPadding: Dp? = null,
    contentPadding: PaddingValues? = null,
    textSize: TextUnit = 20.sp,
    allowSelection: Boolean = true,
    onItemSelected: ((BottomSheetItem) -> Unit)? = null,
) {
    // Survives recomposition and serves as the LaunchedEffect key, so only a change from false to
    // true opens a new sheet.
    var open by remember { mutableStateOf(false) }
    // Later cast to FragmentActivity, so this composable must sit inside a FragmentActivity,
    // otherwise the cast throws ClassCastException when the sheet opens.
    val context = LocalContext.current

    // onDismiss sets open back to false, which lets the next tap change the key again; without
    // that reset a second tap would set true to true and the effect would not relaunch.
    LaunchedEffect(open) {
        if (open) {
            // A null title becomes an empty string because the sheet takes a non-null title.
            val dialog = BVBottomSheetSingleChoiceDialogFragment
                .newInstance(2_132_019_150, title ?: "", items)

            // The onClick callback only clears focus and forwards the chosen item; the open flag
            // is reset by onDismiss alone.
            dialog.showDialog(
                context as FragmentActivity,
                onDismiss = {
                    open = false
                },
                onClick = { selected ->
                    focusManager?.clearFocus(true)
                    onItemSelected?.invoke(selected)
                },
            )
        }
    }

    // Determine SelectorState based on component state
    val selectionMode: SelectorState =
        when {
            // Example: three items, a selected item and allowSelection true give SelectedState.
            // The same inputs with allowSelection false fall through to the else branch and give
            // read-only SingleItemState.
            items.size > 1 && selectedItem != null && allowSelection -> {
                // Multiple items with current selection - can change selection
                SelectorState.Selection.SelectedState(selectedItem)
            }
            // Since && binds tighter than ||, and the first branch already took every non-null
            // selection with more than one selectable item, this branch is reached only when
            // selectedItem is null.
            items.size > 1 && allowSelection || selectedItem == null -> {
                // Nothing selected yet - selectable only when there are items
                if (items.isNotEmpty()) {
                    // Example: one item and no selection still give a clickable SelectableState,
                    // so a single-item list can be picked from.
                    SelectorState.Selection.SelectableState(String.emptyString())
                } else {
                    // No items and no selection give a non-clickable EmptyState.
                    SelectorState.NoSelection.EmptyState(String.emptyString())
                }
            }
            else -> {
                // Single item (readonly) - show current selection only
                SelectorState.NoSelection.SingleItemState(selectedItem)
            }
        }

    // A missing label becomes a single-space TextSource, so the label Text always has something to
    // resolve.
    CurrencyPicker(
        modifier = modifier,
        key = key,
        label = label ?: TextSource.TextStr(" "),
        error = error,
        selectionMode = selectionMode,
        topPadding = topPadding,
        bottomPadding = null,
        contentPadding = contentPadding,
        textSize = textSize,
        onClick = {
            focusManager?.clearFocus(true)
            open = true
        },
    )
}

/**
 * Renders a SelectorState as a labelled field. Clicks, the arrow icon, background, border and
 * padding all follow from the state's subtype and from error.
 */
@Composable
fun CurrencyPicker(
    modifier: Modifier = Modifier,
    key: String,
    label: TextSource,
    error: String? = null,
    selectionMode: SelectorState,
    topPadding: Dp? = null,
    bottomPadding: Dp? = null,
    contentPadding: PaddingValues? = null,
    textSize: TextUnit = 20.sp,
    onClick: (() -> Unit)? = null,
) {
    // True for SelectableState and SelectedState. It gates both the click handler and the arrow
    // icon.
    val isSelectable = selectionMode is SelectorState.Selection

    // The clip comes before clickable, so the ripple is bounded by the rounded top corners. The
    // caller's modifier is applied first.
    val clickModifier =
        modifier
            .testTag(key)
            .clip(RoundedCornerShape(topStart = 5.dp, topEnd = 5.dp))
            .conditional(isSelectable) { clickable { onClick?.invoke() } }

    Column(
        modifier = clickModifier,
    ) {
        // Readonly single items get neither background nor border
        val isReadonly = selectionMode is SelectorState.NoSelection.SingleItemState

        // Label/Display row
        Row(
            modifier =
                Modifier
                    .testTag(key)
                    .fillMaxHeight()
                    .fillMaxWidth()
                    .background(
                        if (!isReadonly) {
                            // Interactive and EmptyState fields get a white fill.
                            Color.White
                        } else {
                            // SingleItemState shows through to its parent background.
                            Color.Transparent
                        },
                    ).conditional(!isReadonly) {
                        // Only non-read-only fields get a bottom border, and its strokeWidth
                        // receives the Dp's float value, 4f.
                        drawBehindBorders(
                            bottom = BorderParams(
                                strokeWidth = 4.dp.value,
                                strokeColor = if (error?.isNotEmpty() == true) {
                                    // An empty error string counts as no error and keeps the
                                    // normal border colour.
                                    Palette.errorColor()
                                } else {
                                    Palette.borderColor()
                                },
                            ),
                        )
                    }.padding(
                        start = 16.dp,
                        end = 16.dp,
                        top = topPadding ?: if (!isReadonly) 8.dp else 2.dp,
                        bottom = bottomPadding ?: if (!isReadonly) 8.dp else 2.dp,
                    ).padding(
                        contentPadding ?: PaddingValues(0.dp),
                    ),
        ) {
            // Takes the row's remaining width.
            Column(
                modifier = Modifier.weight(1f),
            ) {
                // The test tag appends a resource suffix to key, so tests can locate the label
                // separately from the row.
                Text(
                    modifier = Modifier.testTag(key + stringResource(R.string.tag_label_suffix)),
                    text = label.resolveText(),
                    style = MaterialTheme.typography.h6.copy(
                        color = when {
                            // An error takes precedence over the EmptyState hint colour, which
                            // takes precedence over the normal text colour.
                            error?.isNotEmpty() == true -> Palette.errorColor()
                            selectionMode is SelectorState.NoSelection.EmptyState -> Palette.hintColor()
                            else -> Palette.textColor()
                        },
                    ),
                )

                Row(
                    modifier = Modifier.fillMaxHeight(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Used as a value, this when must be exhaustive, so these four subtypes are
                    // all that SelectorState allows. Only EmptyState passes an explicit hint
                    // colour, and a selected item is styled as a title while a single read-only
                    // item is styled as a hint.
                    val valueSpec =
                        when (selectionMode) {
                            is SelectorState.NoSelection.EmptyState ->
                                TextSpec.HintText(selectionMode.hint, Palette.hintColor(), textSize)
                            is SelectorState.Selection.SelectableState ->
                                TextSpec.HintText(selectionMode.hint, fontSize = textSize)
                            is SelectorState.Selection.SelectedState ->
                                TextSpec.TitleText(selectionMode.bottomSheetItem.title, fontSize = textSize)
                            is SelectorState.NoSelection.SingleItemState ->
                                TextSpec.HintText(selectionMode.bottomSheetItem.title, fontSize = textSize)
                        }

                    // The weight pushes the arrow icon to the row's end.
                    ListItemView(Modifier.weight(1f), key, valueSpec)

                    // Icon only for interactive selection modes
                    if (isSelectable) {
                        // Decorative, so it has no content description.
                        Image(
                            modifier = Modifier.testTag(key + stringResource(R.string.tag_icon_suffix)),
                            painter = painterResource(R.drawable.right_arrow_icon),
                            contentDescription = null,
                            alignment = Alignment.CenterEnd,
                        )
                    }
                }
            }
        }
    }

    // Error display
    AnimatedVisibility(visible = !error.isNullOrEmpty()) {
        // Sits outside the Column, so it is laid out by the caller's container below the field.
        // The empty-string fallback keeps this Text valid while it animates out after error
        // becomes null.
        Text(
            modifier =
                Modifier
                    .padding(horizontal = 16.dp)
                    .testTag("${key}_Error"),
            text = error ?: "",
            style = MaterialTheme.typography.h6.copy(
                color = Palette.errorColor(),
                fontSize = 12.sp,
            ),
        )
    }
}
