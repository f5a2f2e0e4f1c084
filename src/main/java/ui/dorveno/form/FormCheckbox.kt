/*
 * Draws a Material3 checkbox with its label and, when the field's error type maps to text, a
 * validation error under it. Each tap writes the new value into the FormField and clears its
 * error, so the field object itself carries the answer. TermsAndConditionsCheckbox passes the
 * terms through this same composable.
 */
package ui.dorveno.form

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import com.salesforce.android.smi.network.data.domain.prechat.FormField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import dorveno.util.isUserInputTrue
import dorveno.util.mapToLabel
import dorveno.util.mapToString
import ui.dorveno.fields.DorveNoValidationError

/**
 * A pre-chat checkbox: its state is the field's user input ("true" or "false"), and a read-only box ignores taps.
 */
@Composable
fun FormCheckbox(
    field: FormField,
    checked: Boolean,
    readOnly: Boolean,
    enabled: Boolean,
    showError: Boolean = field.errorType != PreChatErrorType.None,
) {
    // Keyed on field: a new field object restarts from checked or its stored input, but a later
    // change to checked alone leaves the state as it is.
    var isChecked by remember(field) { mutableStateOf(checked || field.isUserInputTrue()) }
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = isChecked,
                onCheckedChange = if (readOnly) null else { value ->
                    isChecked = value
                    field.userInput = value.toString()
                    // Any change clears the error, so the message goes away as soon as the user
                    // touches the box.
                    field.errorType = PreChatErrorType.None
                },
                enabled = enabled,
            )
            Text(text = field.mapToLabel())
        }
        field.errorType.mapToString()?.let { DorveNoValidationError(showError = showError, text = it) }
    }
}

/** The box that accepts the terms; isEnabled locks it, as it locks the other pre-chat fields. */
@Composable
fun TermsAndConditionsCheckbox(termsAndConditions: TermsAndConditions, showError: Boolean, isEnabled: Boolean) {
    // When isEnabled is true, readOnly is true and enabled is false, so the box is greyed out and
    // ignores taps. When isEnabled is false, the box is active.
    FormCheckbox(
        field = termsAndConditions,
        checked = termsAndConditions.checked,
        readOnly = isEnabled,
        enabled = !isEnabled,
        showError = showError,
    )
}
