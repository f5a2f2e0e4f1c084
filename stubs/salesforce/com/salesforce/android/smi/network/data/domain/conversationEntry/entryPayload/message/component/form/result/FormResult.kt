// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result

sealed class FormResult(val resultType: FormResultType) {
    class FormRecordsResult(val records: List<RecordResult>) : FormResult(FormResultType.FormRecordsResult)
    class FormErrorResult(val errors: List<FormError>) : FormResult(FormResultType.FormErrorResult)

    enum class FormResultType { FormRecordsResult, FormErrorResult, FormInputsResponse }
}
