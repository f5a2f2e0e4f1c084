/*
 * Renders one pre-chat field as a Material3 text field with supporting text underneath, plus a
 * small composable for its error message. Local TextFieldValue state holds both text and cursor;
 * each edit is cut to maxLength, stored locally, then copied into the field's userInput, and only
 * while showError is true is the field re-validated and its errorType mirrored into local state.
 * The supporting area shows a character counter near the limit and the mapped error message, which
 * DorveNoValidationError draws only when showError is true. isEnabled works inverted: true makes
 * the field disabled and read-only and hides the supporting text.
 */
package ui.dorveno.fields

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import dorveno.util.mapToString
import dorveno.util.mapToLabel
import theme.brandColors
import ui.R
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.ImeOptions

/**
 * Shows one pre-chat field and writes every edit back into dorveNoField.userInput, so the field
 * object always holds the latest accepted text.
 */
@Composable
fun DorveNoTextField(
    modifier: Modifier = Modifier,
    dorveNoField: PreChatField,
    isEnabled: Boolean = false,
    showError: Boolean = false,
    keyboardActions: KeyboardActions,
    imeOptions: ImeOptions
) {
    // Brand form palette, used only for the TextFieldDefaults.colors mapping at the end of the
    // TextField call.
    val colors = MaterialTheme.brandColors.form

    // Seeded once from the field, with the cursor after the last character. remember has no key,
    // so later outside changes to dorveNoField.userInput do not reset this state.
    var userInput by remember {
        mutableStateOf(
            TextFieldValue(
                text = dorveNoField.userInput,
                selection = TextRange(index = dorveNoField.userInput.length)
            )
        )
    }

    // The error type is re-read from the field whenever showError changes
    var errorType by remember(showError) { mutableStateOf(value = dorveNoField.errorType) }

    // Computed by mapToLabel on every recomposition, not remembered.
    val label = dorveNoField.mapToLabel()

    // The caller's modifier goes to the TextField below, while this Column always gets a plain
    // Modifier.
    Column(
        modifier = Modifier,
        horizontalAlignment = Alignment.Start
    ) {
        // Inside onValueChange, local state is updated before the field object, so the displayed
        // value and dorveNoField.userInput hold the same trimmed text; with maxLength 10, pasting
        // to reach 14 characters keeps only the first 10. While showError is false, errorType
        // keeps whatever value it last had.
        TextField(
            value = userInput,
            onValueChange = {
                val trimmedInput = it.text.substring(
                    startIndex = 0,
                    endIndex = minOf(it.text.length, dorveNoField.maxLength)
                )
                userInput = it.copy(text = trimmedInput)
                dorveNoField.userInput = userInput.text

                if (showError) {
                    // The validation result is stored on the field itself and then copied locally,
                    // so isError and the message recompose right away.
                    dorveNoField.errorType = dorveNoField.validate()
                    errorType = dorveNoField.errorType
                }
            },
            modifier = modifier.fillMaxWidth(),
            enabled = isEnabled.not() && dorveNoField.isEditable(),
            readOnly = isEnabled,
            label = { Text(text = label) },
            supportingText = {
                if (!isEnabled) {
                    // Only composed when isEnabled is false, that is when the field can be edited.
                    Column(modifier = Modifier.fillMaxWidth().background(Color.Transparent)) {
                        // Character count is shown once 80% of the maximum length is used
                        if (userInput.text.length / dorveNoField.maxLength.toDouble() >= 0.8) {
                            // Division is done in Double so the ratio is not truncated to 0; with
                            // maxLength 100, 80 characters gives 0.8 and shows the counter, while
                            // 79 gives 0.79 and hides it.
                            Text(
                                modifier = Modifier.background(Color.Transparent).testTag(tag = "PRE_CHAT_CHAR_COUNT"),
                                text = stringResource(R.string.pre_chat_character_count, userInput.text.length, dorveNoField.maxLength),
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                                textAlign = TextAlign.End,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // A null from mapToString adds no error composable at all; a non-null
                        // message is still hidden unless showError is true.
                        errorType.mapToString()?.let {
                            // Composable to parse and display the error message for DorveNo fields
                            DorveNoValidationError(
                                showError = showError,
                                text = it
                            )
                        }
                    }
                }
            },
            isError = errorType != PreChatErrorType.None,
            keyboardOptions = KeyboardOptions(
                keyboardType = imeOptions.keyboardType,
                imeAction = imeOptions.imeAction
            ),
            keyboardActions = keyboardActions,
            singleLine = false,
            colors = TextFieldDefaults.colors(
                unfocusedLabelColor = colors.onSurface,
                focusedLabelColor = colors.primary,
                unfocusedTextColor = colors.onSurface,
                focusedTextColor = colors.onSurface,
                errorIndicatorColor = colors.error,
                errorPlaceholderColor = colors.error,
                focusedIndicatorColor = colors.primary,
                disabledIndicatorColor = colors.outline,
                disabledLabelColor = colors.onSurface,
                disabledTextColor = colors.onSurface,
                unfocusedContainerColor = colors.surface,
                focusedContainerColor = colors.surface,
                errorContainerColor = colors.surface
            )
        )
    }
}

/**
 * Draws the given text only when showError is true and emits nothing otherwise; colour and size
 * default to the brand form error colour and the bodySmall font size.
 */
@Composable
fun DorveNoValidationError(
    modifier: Modifier = Modifier,
    showError: Boolean = false,
    text: String,
    color: Color = MaterialTheme.brandColors.form.error,
    fontSize: TextUnit = MaterialTheme.typography.bodySmall.fontSize
) {
    if (showError) {
        Text(
            text = text,
            modifier = modifier,
            color = color,
            fontSize = fontSize
        )
    }
}
