/*
 * Carries one form result for a parent entry: its result type and an optional data string.
 */
package entity.result

import com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result.FormResult

class FormResultInfo(
    val parentEntryId: String,
    val resultType: FormResult.FormResultType,
    val data: String?
)
