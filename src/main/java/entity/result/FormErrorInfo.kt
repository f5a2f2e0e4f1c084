/*
 * Carries one form error: the parent entry id it belongs to, its type, its message and optional
 * details.
 */
package entity.result

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormError

class FormErrorInfo(
    val parentEntryId: String,
    val errorType: FormError.ErrorType,
    val errorMessage: String,
    val details: String?
)
