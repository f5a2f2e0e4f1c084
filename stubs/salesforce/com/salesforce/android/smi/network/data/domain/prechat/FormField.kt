// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.prechat

interface FormField {
    var userInput: String
    var errorType: PreChatErrorType

    val isValid: Boolean
        get() = validate() == PreChatErrorType.None

    fun validate(): PreChatErrorType
}
