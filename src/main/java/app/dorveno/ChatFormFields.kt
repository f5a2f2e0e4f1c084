/*
 * Lays the visible fields out in one scrolling, padded column and picks a field composable from
 * each field's runtime type. The submitted flag turns on validation and error display, and the
 * view mode decides the read-only flag passed down.
 */
package app.dorveno

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.ImeOptions
import androidx.compose.ui.unit.dp
import com.salesforce.android.smi.network.data.domain.prechat.FormField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType
import com.salesforce.android.smi.network.data.domain.prechat.choicelist.ChoiceListField
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import ui.dorveno.fields.DorveNoCheckboxField
import ui.dorveno.fields.DorveNoSelectionField
import ui.dorveno.fields.DorveNoTextField
import ui.dorveno.fields.TermsAndConditionsField

/**
 * The pre-chat form's fields, each drawn by its own field composable; the submission receipt
 * shows them read-only. Errors show once the form has been submitted.
 */
@Composable
internal fun ChatFormFields(
    visibleFields: List<FormField>,
    submitted: Boolean,
    viewMode: DorveNoViewMode,
    openUrl: (String) -> Unit,
) {
    // True only for SubmissionReceipt; both other modes give false.
    val readOnly = viewMode == DorveNoViewMode.SubmissionReceipt
    // Read once here so the keyboard action lambdas below can move or clear focus.
    val focusManager = LocalFocusManager.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The IME action depends on position: with three fields, indexes 0 and 1 get Next and
        // index 2, the lastIndex, gets Done; a single field gets Done.
        visibleFields.forEachIndexed { index, field ->
            val imeOptions = ImeOptions(imeAction = if (index == visibleFields.lastIndex) ImeAction.Done else ImeAction.Next)
            // Branches are tried in order, so ChoiceListField is tested first and a checkbox
            // PreChatField is caught before the general PreChatField branch; a field that matches
            // no branch draws nothing.
            when {
                // Validates on every change once the form has been submitted.
                field is ChoiceListField -> DorveNoSelectionField(
                    isReadOnly = readOnly,
                    dorveNoField = field,
                    validateOnChange = submitted,
                    imeOptions = imeOptions,
                )
                // Checkbox fields get no IME options, keyboard actions or error flag.
                field is PreChatField && field.type == PreChatFieldType.Checkbox -> DorveNoCheckboxField(
                    dorveNoField = field,
                    disabled = readOnly,
                )
                // Only this branch wires KeyboardActions: Next moves focus down to the following
                // field, Done clears focus and so closes the keyboard.
                field is PreChatField -> DorveNoTextField(
                    dorveNoField = field,
                    isEnabled = readOnly,
                    showError = submitted,
                    keyboardActions = KeyboardActions(
                        onNext = { focusManager.moveFocus(FocusDirection.Down) },
                        onDone = { focusManager.clearFocus() },
                    ),
                    imeOptions = imeOptions,
                )
                // Links inside the terms go to the caller through openUrl.
                field is TermsAndConditions -> TermsAndConditionsField(
                    termsAndConditions = field,
                    isEnabled = readOnly,
                    showError = submitted,
                    openUrl = openUrl,
                )
            }
        }
    }
}
