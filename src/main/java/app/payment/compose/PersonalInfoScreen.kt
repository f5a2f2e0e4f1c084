/*
 * Renders the field list that navigationEvents holds as one input per field and reports every edit
 * or pick back through the matching BottomSheetPresenterView method, passing the field along with
 * the new value. Labels, errors and selections come only from the emitted fields, so the presenter
 * must emit a new list for any of them to change on screen. dismissEvents only sets the Continue
 * button's state, and Continue calls dismissSheet.
 */
package app.payment.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentActivity
import app.core.common.AsyncState
import app.core.common.ofResource
import app.core.common.ofString
import app.icon.EditText
import app.toggle.Toggle
import app.ui.base.basePage
import app.widgets.ListPicker
import app.widgets.SelectorState
import app.widgets.button.ButtonState
import app.widgets.button.ProgressButton
import belrano.widgets.loading.BVLoader
import com.belrano.app.R
import com.belrano.app.widgets.bottomSheet.fragments.BVBottomSheetSingleChoiceDialogFragment
import payee.form.FormField2
import place.Address

/**
 * The payee's first step: the recipient type, name, email and address fields the presenter maps,
 * then Continue, which has the form validated and published.
 */
@Composable
fun PersonalInfoScreen(presenter: BottomSheetPresenterView) {
    // A StateFlow always holds a value, so this needs no initial value and recomposes on each new
    // list.
    val fieldsState by presenter.navigationEvents.collectAsState()
    // Read only as Continue's state: true shows the button as Disabled, false as IdleState.
    val saving by presenter.dismissEvents.collectAsState()
    // Read here because LocalContext can't be read inside onClick; the Select picker casts it to
    // FragmentActivity, so the screen must be hosted in one or that cast throws
    // ClassCastException.
    val context = LocalContext.current
    basePage(presenter, false) {
        // imePadding comes before verticalScroll, so the keyboard shrinks the scroll viewport and
        // inputs near the bottom can still be scrolled into view.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp, vertical = 24.dp),
        ) {
            // Copied to a local because a delegated property can't be smart-cast in the branches.
            when (val state = fieldsState) {
                is AsyncState.Data -> state.data.forEach { field ->
                    // Keyed, as an input keeps its first label: a new country's fields get their own inputs.
                    key(field.bvUniqueKey, field.label) {
                        // Address text is parsed into a BVPlace on every change before
                        // showFirstPrompt; a Select with no selectedItem gets SelectableState
                        // built from its label; Label fields render nothing but still get the
                        // spacer below.
                        when (field) {
                            is FormField2.Toggle -> Toggle(
                                items = listOf(field.toggleItemA, field.toggleItemB),
                                enabled = field.isEnabled,
                                initialIndex = field.selected,
                                onSelect = { item, _ -> presenter.showOptionSheet(field, item) },
                            )
                            is FormField2.Text -> EditText(
                                modifier = Modifier.fillMaxWidth(),
                                tag = field.testKey,
                                label = field.label.ofString(),
                                errorText = field.error,
                                initialText = field.inputValue,
                                onValueChange = { presenter.showTextInput(field, it) },
                            )
                            is FormField2.Address -> EditText(
                                modifier = Modifier.fillMaxWidth(),
                                tag = field.testKey,
                                label = field.label.ofString(),
                                errorText = field.error,
                                initialText = field.inputValue,
                                onValueChange = { presenter.showFirstPrompt(field, Address.BVPlace.parse(it)) },
                            )
                            is FormField2.Select -> ListPicker(
                                modifier = Modifier.fillMaxWidth(),
                                key = field.testKey,
                                label = field.label.ofString(),
                                value = field.selectedItem?.title,
                                selectionMode = field.selectedItem?.let { SelectorState.Selection.SelectedState(it) }
                                    ?: SelectorState.Selection.SelectableState(field.label),
                                onClick = {
                                    BVBottomSheetSingleChoiceDialogFragment.newInstance(R.string.payee_info_select_sheet, field.label, field.items)
                                        .showDialog(context as FragmentActivity, onDismiss = {}, onClick = {
                                            presenter.showItemDetails(field, it)
                                        })
                                },
                            )
                            is FormField2.Label -> Unit
                        }
                        // Follows every field, Label ones included, so rows sit 16dp apart and the
                        // last one sits 16dp above Continue.
                        Spacer(Modifier.height(16.dp))
                    }
                }
                is AsyncState.Loading -> BVLoader()
                else -> Unit
            }
            // Outside the when, so Continue shows whatever state the list is in, loading included;
            // the screen checks no field before calling dismissSheet.
            ProgressButton(
                modifier = Modifier.fillMaxWidth(),
                text = ofResource(R.string.continue_cta),
                state = if (saving) ButtonState.Disabled else ButtonState.IdleState,
                onClick = { presenter.dismissSheet() },
            )
        }
    }
}
