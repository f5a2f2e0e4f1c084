package validation

import android.content.Context
import app.ui.resources2.Strings
import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.input.Input

/** The text shown under a form message input that failed its check. */
fun Input.ValidationError.message(context: Context): String? = when (this) {
    Input.ValidationError.RequiredInputMissing -> context.getString(Strings.requiredFieldError)
}
