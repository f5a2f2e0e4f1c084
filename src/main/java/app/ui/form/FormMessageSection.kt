package app.ui.form

import androidx.compose.runtime.Composable
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.InputSection
import ui.form.inputs.FormSingleInput

/** Shows the one input of a form message section, with the error of its last check. */
@Composable
fun FormMessageSection(section: InputSection.SingleInputSection, validationError: Input.ValidationError?) {
    FormSingleInput(input = section.input, validationError = validationError, onInputChanged = {})
}
