/*
 * Shows a picker field that, when tapped, clears focus and opens a single-choice bottom sheet of
 * items; choosing an entry clears focus again and hands the item to onSelected. The tap sets an
 * open flag, and a LaunchedEffect keyed on that flag shows the sheet; dismissing it resets the
 * flag. The field's SelectorState is recomputed from items and item on each recomposition.
 */
package app.widgets

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalContext
import androidx.fragment.app.FragmentActivity
import app.core.common.TextSource
import app.util.emptyString
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment

@Composable
fun ListSelector(
    modifier: Modifier = Modifier,
    items: List<BottomSheetItem>,
    title: String,
    key: String,
    label: TextSource,
    message: String?,
    item: BottomSheetItem? = null,
    hint: String = String.emptyString(),
    focusManager: FocusManager,
    onSelected: (BottomSheetItem) -> Unit
) {
    // Held in remember so it survives recomposition; only onDismiss sets it false, so repeated
    // taps while open set the same value and do not relaunch the effect.
    var isSheetOpen by remember { mutableStateOf(value = false) }

    val currentActivity: Context = LocalContext.current

    // Opens the choice sheet each time the open flag switches on
    LaunchedEffect(isSheetOpen) {
        if (isSheetOpen) {
            // The composition's context must be a FragmentActivity, otherwise the cast throws
            // ClassCastException.
            BVBottomSheetSingleChoiceDialogFragment.newInstance(
                bottomSheetId = R.string.dialog_title_buy_back_period,
                title = title,
                bottomSheetItems = items,
            ).showDialog(
                activity = currentActivity as FragmentActivity,
                onDismiss = { isSheetOpen = false },
                onClick = {
                    focusManager.clearFocus(force = true)
                    onSelected(it)
                },
            )
        }
    }

    // Order matters: an empty list wins even if item is set, and a lone item with a selection
    // counts as NoSelection. For example, 3 items with item null gives SelectableState, 1 item
    // with item set gives SingleItemState.
    val state = when {
        items.isEmpty() -> SelectorState.NoSelection.EmptyState(hint = hint)
        items.size == 1 && item != null -> SelectorState.NoSelection.SingleItemState(bottomSheetItem = item)
        item != null -> SelectorState.Selection.SelectedState(bottomSheetItem = item)
        else -> SelectorState.Selection.SelectableState(hint = hint)
    }

    ListPicker(modifier = modifier,
        key = key,
        label = label,
        value = message,
        selectionMode = state,
        onClick = {
            focusManager.clearFocus(force = true)
            isSheetOpen = true
        })

}
