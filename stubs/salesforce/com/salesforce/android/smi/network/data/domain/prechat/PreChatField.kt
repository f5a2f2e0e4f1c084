// Stands in for the Salesforce in-app messaging SDK.
package com.salesforce.android.smi.network.data.domain.prechat

interface PreChatField : FormField {
    val name: String
    val order: Int
    val labels: Labels
    val type: PreChatFieldType
    val required: Boolean
    val maxLength: Int
    var isHidden: Boolean

    fun isEditable(): Boolean = !isHidden

    override fun validate(): PreChatErrorType {
        val input = userInput.trim()
        return when {
            input.isEmpty() -> if (required) PreChatErrorType.RequiredField else PreChatErrorType.None
            input.length > maxLength -> PreChatErrorType.MaxLength
            type == PreChatFieldType.Email && !EMAIL.matches(input) -> PreChatErrorType.EmailFormat
            type == PreChatFieldType.Number && input.toBigDecimalOrNull() == null -> PreChatErrorType.NumberFormat
            type == PreChatFieldType.Phone && !PHONE.matches(input) -> PreChatErrorType.PhoneFormat
            else -> PreChatErrorType.None
        }
    }

    private companion object {
        val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
        val PHONE = Regex("^\\+?[0-9 ()\\-]{4,}$")
    }
}
