/*
 * Turns pre-chat form data into UI values: keyboard types, field labels, error messages and stage
 * titles. Labels, errors and titles read string resources, so they are composable and can only run
 * during composition, while the keyboard getter and the input check are plain code.
 */
package dorveno.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import app.ui.resources2.Strings as EmptyStringValidator
import com.salesforce.android.smi.network.data.domain.prechat.FormField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatErrorType
import com.salesforce.android.smi.network.data.domain.prechat.PreChatField
import com.salesforce.android.smi.network.data.domain.prechat.PreChatFieldType
import com.salesforce.android.smi.network.data.domain.prechat.termsAndConditions.TermsAndConditions
import app.dorveno.DorveNoViewMode

/**
 * Only the exact lowercase text "true" counts, so "True" or "yes" gives false.
 */
internal fun FormField.isUserInputTrue(): Boolean = userInput.equals(other = "true")

// Fields without a dedicated keyboard fall back to ASCII input.
internal inline val PreChatField.keyboardType: KeyboardType
    get() = when (type) {
        PreChatFieldType.Text -> KeyboardType.Text
        PreChatFieldType.Number -> KeyboardType.Number
        PreChatFieldType.Email -> KeyboardType.Email
        PreChatFieldType.Phone -> KeyboardType.Phone
        else -> KeyboardType.Ascii
    }

/**
 * A required field's display label goes into requiredFieldLabelFormat, an optional one shows
 * unchanged, terms-and-conditions get a fixed label and other field types an empty string.
 */
@Composable
internal fun FormField.mapToLabel(): String = when (this) {
    is PreChatField -> if (this.required) stringResource(id = EmptyStringValidator.requiredFieldLabelFormat, this.labels.display) else this.labels.display
    is TermsAndConditions -> stringResource(id = EmptyStringValidator.termsAndConditionsLabel)
    else -> ""
}

/**
 * Error types without a listed message map to null, which callers must handle.
 */
@Composable
internal fun PreChatErrorType.mapToString(): String? = when (this) {
    PreChatErrorType.RequiredField -> stringResource(id = EmptyStringValidator.requiredFieldError)
    PreChatErrorType.EmailFormat -> stringResource(id = EmptyStringValidator.emailFormatError)
    PreChatErrorType.NumberFormat -> stringResource(id = EmptyStringValidator.numberFormatError)
    PreChatErrorType.PhoneFormat -> stringResource(id = EmptyStringValidator.phoneFormatError)
    PreChatErrorType.RequiresTermsAccepted -> stringResource(id = EmptyStringValidator.termsNotAcceptedError)
    else -> null
}

@Composable
internal fun DorveNoViewMode.mapToString(): String {
    // With no else branch, this when must cover every view mode, so a new mode won't compile until
    // mapped here.
    return when (this) {
        // Both start modes share one title.
        DorveNoViewMode.ConversationStart, DorveNoViewMode.SessionStart -> stringResource(id = EmptyStringValidator.startStageTitle)
        DorveNoViewMode.SubmissionReceipt -> stringResource(id = EmptyStringValidator.submissionReceiptTitle)
    }
}
