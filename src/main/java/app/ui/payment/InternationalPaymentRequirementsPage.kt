/*
 * Renders a form of dynamic payment fields from the presenter's field state flow, with a subtitle,
 * a scrolling list of fields and a progress button at the bottom. Both flows are collected as
 * Compose state, so each new emission recomposes the page. Field edits, list selections and focus
 * changes go straight back to the presenter through method references. While the field state is
 * Loading only a spinner is shown, and any other non-Data state shows nothing.
 */
package app.ui.payment

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.base.basePage
import app.widgets.button.ProgressButton
import com.belrano.app.R
import payee.form.FormField2 as DynamicFieldUIState
import com.belrano.app.widgets.bottomSheet.BottomSheetItem
import app.core.common.AsyncState
import app.core.common.ofResource
import app.core.common.ofString
import app.icon.EditText
import app.icon.IconSpec
import app.locals.Palette
import app.widgets.ListSelector
import app.support.StringResources
import app.support.setTestKey
import widgets.text.Text
import widgets.center

@Composable
fun InternationalPaymentRequirementsPage(presenter: FormContract) {

    val focusManager = LocalFocusManager.current
    // Remembered so the same interaction source survives recomposition; only the background click
    // handler uses it.
    val interactionSource = remember { MutableInteractionSource() }
    // The field list arrives wrapped in AsyncState, and the when below picks the layout from its
    // current case.
    val uiState = presenter.getFieldsStateFlow().collectAsState()
    val buttonState = presenter.getButtonStateFlow().collectAsState()

    basePage(
        presenter = presenter,
        false,
        content = {
            val uiStateValue = uiState.value
            when (uiStateValue) {
                is AsyncState.Data -> {
                    // imePadding and navigationBarsPadding keep the subtitle, list and button
                    // clear of the on-screen keyboard and the system navigation bar.
                    Column(
                        modifier = Modifier
                            .imePadding()
                            .navigationBarsPadding()
                            .fillMaxSize()
                            // Tapping outside the fields clears the focus
                            .clickable(
                                indication = null,
                                interactionSource = interactionSource,
                                onClick = { focusManager.clearFocus(true) }
                            )
                            .padding(horizontal = 16.dp, vertical = 24.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Text(
                            text = StringResources.string(R.string.internationalTransferPage_subTitle),
                            modifier = Modifier
                                .setTestKey((R.string.testkey_internationalTransferDetailsPage_subTitle))
                                .fillMaxWidth(),
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.height(16.dp))

                        // weight(1f) gives the list all the height left after the subtitle and
                        // button, so the button stays at the bottom and only the list scrolls.
                        ContentView(
                            modifier = Modifier.weight(1f),
                            fields = uiStateValue.data,
                            focusManager = focusManager,
                            onItemSelected = presenter::onBottomSheetItemSelected,
                            onValueChanged = presenter::onTextChanged,
                            onFocusChanged = presenter::onFieldFocusChanged
                        )

                        Spacer(modifier = Modifier.height(16.dp))

                        ProgressButton(
                            text = ofResource(R.string.internationalTransferPage_button_next),
                            state = buttonState.value,
                            onClick = {
                                focusManager.clearFocus(true)
                                presenter.submit()
                            },
                            testTag = StringResources.string(R.string.continue_button_action)
                        )
                    }
                }
                is AsyncState.Loading -> center { CircularProgressIndicator() }
                else -> {}
            }
        })
}

/**
 * Lays out one list row per field and hands each callback the field object together with the new
 * value, so the presenter knows which field changed.
 */
@Composable
private fun ContentView(
    modifier: Modifier,
    fields: List<DynamicFieldUIState>,
    focusManager: FocusManager,
    onItemSelected: (field: DynamicFieldUIState.Select, item: BottomSheetItem) -> Unit,
    onValueChanged: (item: DynamicFieldUIState.Text, value: String) -> Unit,
    onFocusChanged: (value: Boolean) -> Unit
) {
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        items(
            count = fields.size,
            key = { index ->
                fields[index].let { field -> field.label + field.bvUniqueKey }
            },
            contentType = {
                null
            },
        ) { index ->
            val it = fields[index]
            // Only Select and Text fields are drawn, and other field types get an empty row. A
            // Text field with a null inputValue shows an empty box. Its focus callback forwards
            // only its first argument, which shadows the outer it.
            when (it) {
                is DynamicFieldUIState.Select -> ListSelector(
                    items = it.items,
                    title = it.label,
                    key = it.testKey,
                    label = it.label.ofString(),
                    message = it.error,
                    modifier = Modifier.fillParentMaxWidth(),
                    item = it.selectedItem,
                    focusManager = focusManager,
                    onSelected = { item -> onItemSelected(it, item) }
                )

                is DynamicFieldUIState.Text -> EditText(
                    tag = it.testKey,
                    modifier = Modifier.fillParentMaxWidth(),
                    label = it.label.ofString(),
                    text = it.inputValue.orEmpty(),
                    errorText = it.error,
                    onValueChange = { value -> onValueChanged(it, value) },
                    onFocusChange = { it, _ -> onFocusChanged(it) },
                )

                else -> {}
            }
        }
    }
}
