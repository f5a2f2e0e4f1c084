// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.conversationEntry.entryPayload.message.component.form.result

data class FormError(val errorType: ErrorType, val errorMessage: String, val errorCode: Int?) {
    enum class ErrorType { InvalidFormResponse, FormRequestExpired, ApiResultErrorCode, InternalServerError }
}
