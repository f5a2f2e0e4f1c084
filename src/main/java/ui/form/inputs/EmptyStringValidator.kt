/*
 * Renders an outlined text field for a form message's text input, with the validation message
 * under it when there is one. The composable keeps its own text state and copies every accepted
 * edit into input.value.
 */
package ui.form.inputs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input
import validation.message

/**
 * The text input of a form message: each change is stored in the input and reported through onInputChanged.
 */
@Composable
fun EmptyStringValidator(input: Input.TextInput, validationError: Input.ValidationError?, onInputChanged: () -> Unit) {
    // Keyed on input.id, so a different input restarts from its stored value, or from empty text
    // when that value is null.
    var text by remember(input.id) { mutableStateOf(input.value.orEmpty()) }
    Column {
        OutlinedTextField(
            value = text,
            onValueChange = { changed ->
                val limit = input.maximumCharacterCount
                if (limit == null || changed.length <= limit) {
                    // Only edits within maximumCharacterCount reach this line. With a limit of 5,
                    // an edit to six characters is dropped whole and the old text stays. A null
                    // limit lets every edit through.
                    text = changed
                    input.value = changed
                    onInputChanged()
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = { Text(input.label.title) },
            placeholder = input.placeholder?.let { text -> @Composable { Text(text) } },
            singleLine = input.textInputType != Input.TextInput.TextInputType.Multiline,
            isError = validationError != null,
        )
        val errorMessage = validationError?.message(LocalContext.current)
        if (errorMessage != null) {
            Text(text = errorMessage, color = MaterialTheme.colorScheme.error)
        }
    }
}
