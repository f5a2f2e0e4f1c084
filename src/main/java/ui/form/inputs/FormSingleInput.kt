/*
 * Routes a form input to the composable for its concrete Input subtype and passes the validation
 * error along. Only text inputs receive onInputChanged, and any other subtype renders nothing.
 */
package ui.form.inputs

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input

@Composable
fun FormSingleInput(input: Input, validationError: Input.ValidationError?, onInputChanged: () -> Unit) {
    when (input) {
        is Input.TextInput -> EmptyStringValidator(input = input, validationError = validationError, onInputChanged = onInputChanged)
        is Input.DatePickerInput -> FormDatePickerInput(dateInput = input, error = validationError)
        is Input.OptionPickerInput -> FormOptionPickerInput(optionPickerInput = input, error = validationError)
        is Input.SelectInput -> FormSelectInput(selectInput = input, validationError = validationError)
        else -> Unit
    }
}
